/*
 * Holds constant int tables grouped by widget name, each int[] paired with int constants that give
 * zero-based positions into it. A constant named Prefix_suffix indexes the array named Prefix, so
 * every index lies below that array's length: CropImageView has five entries, and its constants
 * run from 0 to 4. Code that reads one of these arrays by index depends on the array order and the
 * constants staying in step.
 */
package unnamed;

public final class Styleables {

    public static final class Attributes {

        /**
         * This array has a single entry, so its one index, CircularProgress_borderWidths, is 0.
         */
        public static final int[] CircularProgress = {
            2130771977
        };
        public static final int CircularProgress_borderWidths = 0;
        public static final int[] CropImageView = {
            2130771998,
            2130771999,
            2130772000,
            2130772001,
            2130772002
        };
        /**
         * The index constants are declared in alphabetical order, not array order: guidelines is 0
         * and imageResource is 4.
         */
        public static final int CropImageView_aspectRatioX = 2;
        public static final int CropImageView_aspectRatioY = 3;
        public static final int CropImageView_fixAspectRatio = 1;
        public static final int CropImageView_guidelines = 0;
        public static final int CropImageView_imageResource = 4;
        public static final int[] NumberPicker = {
            2130771978,
            2130771979,
            2130771980,
            2130771981,
            2130771982,
            2130771983,
            2130771984,
            2130771985,
            2130771986,
            2130771987
        };
        /**
         * Ten entries with indexes 0 to 9; isEnable takes the last slot, 9, and normalTextColor
         * the first, 0.
         */
        public static final int NumberPicker_isEnable = 9;
        public static final int NumberPicker_itemNumber = 5;
        public static final int NumberPicker_lineColor = 6;
        public static final int NumberPicker_maskHight = 7;
        public static final int NumberPicker_noEmpty = 8;
        public static final int NumberPicker_normalTextColor = 0;
        public static final int NumberPicker_normalTextSize = 1;
        public static final int NumberPicker_selecredTextColor = 2;
        public static final int NumberPicker_selecredTextSize = 3;
        public static final int NumberPicker_unitHight = 4;
        public static final int[] ToggleButton = {
            2130771968,
            2130771969,
            2130771970,
            2130771971,
            2130771972,
            2130771973
        };
        /**
         * Equal index values in different groups don't clash, since ToggleButton_borderWidth, 0,
         * applies only to the ToggleButton array.
         */
        public static final int ToggleButton_animate = 5;
        public static final int ToggleButton_borderWidth = 0;
        public static final int ToggleButton_offBorderColor = 1;
        public static final int ToggleButton_offColor = 2;
        public static final int ToggleButton_onColor = 3;
        public static final int ToggleButton_spotColor = 4;
        /**
         * Three entries: itemheader is 0, itemcontent is 1 and duration is 2.
         */
        public static final int[] expandablelistview = {
            2130771988,
            2130771989,
            2130771990
        };
        public static final int expandablelistview_duration = 2;
        public static final int expandablelistview_itemcontent = 1;
        public static final int expandablelistview_itemheader = 0;
        public static final int[] roundedimageview = {
            2130771974,
            2130771975,
            2130771976
        };
        public static final int roundedimageview_border_inside_color = 1;
        public static final int roundedimageview_border_outside_color = 2;
        public static final int roundedimageview_border_thickness = 0;
        /**
         * Seven entries; the top_* and bottom_* constants together with distance cover 0 to 6,
         * each exactly once.
         */
        public static final int[] topandbottom_textview = {
            2130771991,
            2130771992,
            2130771993,
            2130771994,
            2130771995,
            2130771996,
            2130771997
        };
        public static final int topandbottom_textview_bottom_color = 4;
        public static final int topandbottom_textview_bottom_text = 3;
        public static final int topandbottom_textview_bottom_textsize = 5;
        public static final int topandbottom_textview_distance = 6;
        public static final int topandbottom_textview_top_color = 1;
        public static final int topandbottom_textview_top_text = 0;
        public static final int topandbottom_textview_top_textsize = 2;
    }
}
