/*
 * Parses area.json once into info and chains three wheels: a changed province runs fillCities,
 * which ends with fillAreas, and a changed city runs fillAreas. cities and areas hold the entries
 * shown on the city and area wheels in the same order, so a wheel index maps straight to an entry;
 * getCityId and getAreaId rely on this.
 */
package com.zaltatia.payment.ui.util.selectcity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.zaltatia.payment.ui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Three wheels, province, city and area, filled from assets/area.json. A new province refills
 * the city wheel and a new city the area wheel, each from its first entry, so the three
 * selections always belong together. Before any scroll the first entries are selected.
 */
public class CityPicker extends LinearLayout {
    private ScrollerNumberPicker provincePicker, cityPicker, areaPicker;
    private Info info;
    private List<City> cities = new ArrayList<City>();
    private List<Area> areas = new ArrayList<Area>();

    public CityPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.city_picker, this);
        provincePicker = (ScrollerNumberPicker) findViewById(R.id.province);
        cityPicker = (ScrollerNumberPicker) findViewById(R.id.city);
        areaPicker = (ScrollerNumberPicker) findViewById(R.id.area);
        // readAssets gives null when the asset can't be read, and Gson then returns null, so the
        // loop below would throw.
        info = new Gson().fromJson(FileUtil.readAssets(context, "area.json"), Info.class);
        ArrayList<String> names = new ArrayList<String>();
        for (Province province : info.getProvince()) {
            names.add(province.getName());
        }
        provincePicker.setData(names);
        provincePicker.setOnSelectListener(new ScrollerNumberPicker.OnSelectListener() {
            @Override
            public void endSelect(int id, String text) {
                fillCities();
            }
        });
        cityPicker.setOnSelectListener(new ScrollerNumberPicker.OnSelectListener() {
            @Override
            public void endSelect(int id, String text) {
                fillAreas();
            }
        });
        // Fills the lower wheels for province index 0, where setData left the province wheel.
        fillCities();
    }

    /**
     * Clears and refills cities with each city whose pid equals the selected province's pid, in
     * file order, sets those names on the wheel, which goes back to row 0, then refills areas.
     */
    private void fillCities() {
        cities.clear();
        ArrayList<String> names = new ArrayList<String>();
        for (City city : info.getCity()) {
            if (city.getPid().equals(getProvinceId())) {
                cities.add(city);
                names.add(city.getName());
            }
        }
        cityPicker.setData(names);
        fillAreas();
    }

    /**
     * Same filter one level down by cid. With no cities for the province, getCityId throws as soon
     * as there is any area to compare.
     */
    private void fillAreas() {
        areas.clear();
        ArrayList<String> names = new ArrayList<String>();
        for (Area area : info.getArea()) {
            if (area.getCid().equals(getCityId())) {
                areas.add(area);
                names.add(area.getName());
            }
        }
        areaPicker.setData(names);
    }

    public String getProvinceId() {
        return info.getProvince().get(provincePicker.getSelected()).getPid();
    }

    public String getCityId() {
        return cities.get(cityPicker.getSelected()).getCid();
    }

    /**
     * Throws when the selected city has no areas, since areas is then empty.
     */
    public String getAreaId() {
        return areas.get(areaPicker.getSelected()).getAid();
    }

    public String getProvinceText() {
        return provincePicker.getSelectedText();
    }

    public String getCityText() {
        return cityPicker.getSelectedText();
    }

    public String getAreaText() {
        return areaPicker.getSelectedText();
    }

    /**
     * The three names joined with no separator.
     */
    public String getCity_string() {
        return getProvinceText() + getCityText() + getAreaText();
    }
}
