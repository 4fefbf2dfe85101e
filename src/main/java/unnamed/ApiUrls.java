package unnamed;

/**
 *
 * 所有应用程序接口的地址
 */
public class ApiUrls {

  /**
   * 发送注册短信验证码接口
   */
  public static String registerSmsUrl = AppConfig.baseUrl
      + "api.php?m=user&a=regsms";
  /**
   * 注册接口
   */
  public static String registerUrl = AppConfig.baseUrl
      + "api.php?m=user&a=register";
  /**
   * 易宝FTF短信接口
   */
  public static String yeepayFtfSmsUrl = AppConfig.baseUrl
      + "api.php?m=yeepay&a=ftfsms_new";
  /**
   * 云网宝短信接口
   */
  public static String tftpayYunSmsUrl = AppConfig.baseUrl
      + "api.php?m=tftpay&a=yunsms_new";
  /**
   * 登录接口
   */
  public static String loginUrl = AppConfig.baseUrl
      + "api.php?m=user&a=login";
  /**
   * 用户账户接口
   */
  public static String accountUrl = AppConfig.baseUrl
      + "api.php?m=user&a=account";
  /**
   * 用户关系接口
   */
  public static String relationUrl = AppConfig.baseUrl
      + "api.php?m=user&a=relation";
  /**
   * 费率列表接口
   */
  public static String levelFeeListsUrl = AppConfig.baseUrl
      + "api.php?m=levelFee&a=lists";
  /**
   * 单个费率接口
   */
  public static String levelFeeRateUrl = AppConfig.baseUrl
      + "api.php?m=levelFee&a=rate";
  /**
   * 更新级别接口
   */
  public static String upgradeUrl = AppConfig.baseUrl
      + "api.php?m=user&a=upgrade";
  /**
   * 添加店铺接口
   */
  public static String shopAddUrl = AppConfig.baseUrl
      + "api.php?m=shop&a=add";
  /**
   * 添加商品接口
   */
  public static String goodsAddUrl = AppConfig.baseUrl
      + "api.php?m=goods&a=add";
  /**
   * 获取商品列表接口
   */
  public static String goodsListsNewUrl = AppConfig.baseUrl
      + "api.php?m=goods&a=lists_new";
  /**
   * 添加订单接口
   */
  public static String orderShopAddUrl = AppConfig.baseUrl
      + "api.php?m=orderShop&a=add";
  /**
   * 接货订单列表接口
   */
  public static String orderShopListsUrl = AppConfig.baseUrl
      + "api.php?m=orderShop&a=lists";
  /**
   * 付款订单列表接口
   */
  public static String orderFtfListsUrl = AppConfig.baseUrl
      + "api.php?m=orderFtf&a=lists";
  /**
   * 付款订单添加接口
   */
  public static String orderFtfAddUrl = AppConfig.baseUrl
      + "api.php?m=orderFtf&a=add";
  /**
   * 订单查询接口
   */
  public static String orderSearchUrl = AppConfig.baseUrl
      + "api.php?m=order&a=search";
  /**
   * 接货订单详情接口
   */
  public static String orderShopInfoUrl = AppConfig.baseUrl
      + "api.php?m=orderShop&a=info";
  /**
   * 付款订单详细接口
   */
  public static String orderFtfInfoUrl = AppConfig.baseUrl
      + "api.php?m=orderFtf&a=info";
  /**
   * 账户收入接口
   */
  public static String accountIncomeUrl = AppConfig.baseUrl
      + "api.php?m=account&a=income";
  /**
   * 提现记录列表接口
   */
  public static String accountCashListUrl = AppConfig.baseUrl
      + "api.php?m=account&a=cashlist";
  /**
   * 提现接口
   */
  public static String accountCashUrl = AppConfig.baseUrl
      + "api.php?m=account&a=cash";
  /**
   * 易宝空中支付接口
   */
  public static String yeepayAirUrl = AppConfig.baseUrl
      + "api.php?m=yeepay&a=air";
  /**
   * 易宝FTF WAP支付接口
   */
  public static String yeepayFtfWapUrl = AppConfig.baseUrl
      + "api.php?m=yeepay&a=ftfwap_new";
  /**
   * 支付设置接口
   */
  public static String paySettingUrl = AppConfig.baseUrl
      + "api.php?m=paySetting&a=pay";
  /**
   * 提现设置接口
   */
  public static String paySettingCashUrl = AppConfig.baseUrl
      + "api.php?m=paySetting&a=cash";

  /**
   * 文件上传接口
   */
  public static String fileUploadUrl = AppConfig.baseUrl
      + "api.php?m=file&a=upload";
  /**
   * 版本更新接口
   */
  public static String versionUpgradeUrl = AppConfig.baseUrl
      + "api.php?m=version&a=upgrade";

  /**
   * 下级用户列表接口
   */
  public static String childLevelsUrl = AppConfig.baseUrl
      + "api.php?m=user&a=childLevels";

  /**
   * 下级用户账户列表
   */
  public static String childAccountUrl = AppConfig.baseUrl
      + "api.php?m=user&a=childAccount";
  /**
   * 登录账户的基本信息
   */
  public static String profileUrl = AppConfig.baseUrl
      + "api.php?m=user&a=profile";

  /**
   * 获取店铺信息
   */
  public static String shopInfoUrl = AppConfig.baseUrl
      + "api.php?m=shop&a=info";
  /**
   * 添加接货订单
   */
  public static String orderShopCreateUrl = AppConfig.baseUrl
      + "api.php?m=orderShop&a=add";

  /**
   * 所有类型费率
   */
  public static String levelFeeItemsUrl = AppConfig.baseUrl
      + "api.php?m=levelFee&a=lists";

  /**
   * 删除商品
   */
  public static String goodsDeleteUrl = AppConfig.baseUrl
      + "api.php?m=goods&a=delete";

  /**
   * 修改商品
   */
  public static String goodsEditUrl = AppConfig.baseUrl
      + "api.php?m=goods&a=edit";

  /**
   * 拉取系统消息
   */
  public static String pushListUrl = AppConfig.baseUrl
      + "api.php?m=msg&a=pushList";

  /**
   * 留下意见
   */
  public static String opinionAddUrl = AppConfig.baseUrl
      + "api.php?m=msg&a=opinionAdd";

  /**
   * 添加或者修改店铺信息
   */
  public static String shopUpdateUrl = AppConfig.baseUrl
      + "api.php?m=shop&a=update";

  /**
   * 获取设置内容
   */
  public static String settingContentUrl = AppConfig.baseUrl
      + "api.php?m=setting&a=getContent";

  /**
   * 分成提现
   */
  public static String splitCashUrl = AppConfig.baseUrl
      + "api.php?m=account&a=splitCash";
  /**
   * 提成提现
   */
  public static String commissionCashUrl = AppConfig.baseUrl
      + "api.php?m=account&a=commissionCash";

  /**
   * 广告列表数据
   */
  public static String adListUrl = AppConfig.baseUrl
      + "api.php?m=msg&a=adList";

  /**
   * 银行卡列表
   * */
  public static String bankListUrl = AppConfig.baseUrl
      + "api.php?m=setting&a=bankList";

  /**
   * 商品供应商api
   * */
  public static String goodsProviderUrl = AppConfig.baseUrl
      + "api.php?m=goods&a=provider";

  /**
   * 商品供应商商品种类api
   * */
  public static String goodsCategoryUrl = AppConfig.baseUrl
      + "api.php?m=goods&a=category";

  /**
   * 商品从供应商导入
   * */
  public static String goodsAddFromProviderUrl = AppConfig.baseUrl
      + "api.php?m=goods&a=add_from_provider";
  /**
   * 删除商品
   * */
  public static String goodsRemoveUrl = AppConfig.baseUrl
      + "api.php?m=goods&a=delete";

  /**
   * 恢复密码下发验证码
   */
  public static String resetPwdSmsUrl = AppConfig.baseUrl
      + "api.php?m=user&a=resetpwdsms";

  /**
   * 恢复密码
   */
  public static String resetPwdUrl = AppConfig.baseUrl
      + "api.php?m=user&a=resetpwd";

  /**
   * 获取供应商列表
   */
  public static String favListProviderUrl = AppConfig.baseUrl
      + "api.php?m=fav&a=listProvider";

  /**
   * 添加供应关系
   */
  public static String favAddProviderUrl = AppConfig.baseUrl
      + "api.php?m=fav&a=addProvider";

  /**
   * 解除供应关系
   */
  public static String favDelProviderUrl = AppConfig.baseUrl
      + "api.php?m=fav&a=delProvider";

  /**
   * 添加/更新店铺供应商信息
   */
  public static String shopInfoProviderUrl = AppConfig.baseUrl
      + "api.php?m=shop&a=infoProvider";

  /**
   * 物流列表
   */
  public static String expressListsUrl = AppConfig.baseUrl
      + "api.php?m=express&a=lists";

  /**
   * 获取默认快递信息
   */
  public static String expressInfoUrl = AppConfig.baseUrl
      + "api.php?m=express&a=info";

  /**
   * 云网宝spotwap支付请求接口
   */
  public static String tftpaySpotWapUrl = AppConfig.baseUrl
      + "api.php?m=tftpay&a=spotwap_new";

  /**
   * 云网宝FTF支付请求接口
   */
  public static String tftpayFtfWapUrl = AppConfig.baseUrl
      + "api.php?m=tftpay&a=ftfwap_new";

  /**
   * 升级充值
   */
  public static String upgradeDepositUrl = AppConfig.baseUrl
      + "api.php?m=user&a=upgrade_deposit";

  /**
   * 发货
   */
  public static String orderShopSendUrl = AppConfig.baseUrl
      + "api.php?m=orderShop&a=send";

  /**
   * 获取会员信息 V2
   */
  public static String ownV2Url = AppConfig.baseUrl
      + "api.php?m=user&a=ownV2";

  /**
   * 获取代理区域信息
   */
  public static String myAreaUrl = AppConfig.baseUrl
      + "api.php?m=user&a=myarea";

  /**
   * 添加下级用户
   */
  public static String addChildUrl = AppConfig.baseUrl
      + "api.php?m=user&a=addchild";

  /**
   * 银行支行列表
   * */
  public static String bankNumListUrl = AppConfig.baseUrl
      + "api.php?m=setting&a=bankNumList";

  /**
   * 更新个人形象信息
   * */
  public static String profileImgUrl = AppConfig.baseUrl
      + "api.php?m=user&a=profile_img";

  /**
   * 极光拉取消息
   * */
  public static String pullJpushMsgUrl = AppConfig.baseUrl
      + "api.php?m=msg&a=pullJpushMsg";

  /**
   * 添加付款订单
   * */
  public static String orderFtfAddNewUrl = AppConfig.baseUrl
      + "api.php?m=orderFtf&a=addNew";

  /**
   * 修改付款订单
   * */
  public static String orderFtfUpdateUrl = AppConfig.baseUrl
      + "api.php?m=orderFtf&a=update";

  /**
   * T+0快捷支付
   * */
  public static String tftpayFtfTzeroUrl = AppConfig.baseUrl
      + "api.php?m=tftpay&a=ftf_tzero";

  /**
   * T+1快捷支付
   * */
  public static String tftpayFtfToneUrl = AppConfig.baseUrl
      + "api.php?m=tftpay&a=ftf_tone";

  /**
   * 易宝支付，提交易宝api
   * */
  public static String yeepaySubmitUrl = AppConfig.baseUrl
      + "api.php?m=yeepay&a=yeesubmit";

  /**
   * 云网宝支付，sms验证码
   * */
  public static String tftpayTftSmsUrl = AppConfig.baseUrl
      + "api.php?m=tftpay&a=tftsms";

  /**
   * 云网宝支付, T+1api
   * */
  public static String tftpayTftSmsOneUrl = AppConfig.baseUrl
      + "api.php?m=tftpay&a=tftsms_one";

  /**
   * 易宝支付，sms验证码
   * */
  public static String yeepaySmsUrl = AppConfig.baseUrl
      + "api.php?m=yeepay&a=yeesms";

  /**
   * 商品上下架api
   * */
  public static String goodsUpDownUrl = AppConfig.baseUrl
      + "api.php?m=goods&a=upDownGoods";

  /**
   * 删除接货订单api
   * */
  public static String orderShopDeleteUrl = AppConfig.baseUrl
      + "api.php?m=orderShop&a=delete";

  /**
   * 获取分成信息接口
   * */
  public static String splitDetailUrl = AppConfig.baseUrl
      + "api.php?m=user&a=split_detail";

  /**
   * 获取提成信息接口
   * */
  public static String commissionDetailUrl = AppConfig.baseUrl
      + "api.php?m=user&a=commission_detail";

  /**
   * 获取账户列表接口
   * */
  public static String accountListUrl = AppConfig.baseUrl
      + "api.php?m=user&a=accountList";

  /**
   * 获取个人账户资金信息接口
   * */
  public static String accountInfoUrl = AppConfig.baseUrl
      + "api.php?m=account&a=info";

  /**
   * 获取所有下级信息接口
   * */
  public static String childUserUrl = AppConfig.baseUrl
      + "api.php?m=user&a=childUser";

  /**
   * 我的会员列表api
   * */
  public static String myConsumerListsUrl = AppConfig.baseUrl
      + "api.php?m=myConsumer&a=lists";

  /**
   * 我的商场商品列表api
   * */
  public static String myMarketListsUrl = AppConfig.baseUrl
      + "api.php?m=myMarket&a=lists";

  /**
   * 供应商种类下的商品列表api
   * */
  public static String goodsPidListsUrl = AppConfig.baseUrl
      + "api.php?m=goods&a=pid_lists_new";

  /**
   * 商品详情api
   * */
  public static String goodsInfoUrl = AppConfig.baseUrl
      + "api.php?m=goods&a=goodsInfo";

  /**
   * 商品评论api
   * */
  public static String goodsCommentUrl = AppConfig.baseUrl
      + "api.php?m=goods&a=goodsComment";

  /**
   * 商品从我的商场导入
   * */
  public static String goodsAddFromMarketUrl = AppConfig.baseUrl
      + "api.php?m=goods&a=add_from_market";

  /**
   * 供应商主页api
   * */
  public static String providerIndexUrl = AppConfig.baseUrl
      + "api.php?m=goods&a=providerIndex";

  /**
   * 供应商种类api
   * */
  public static String goodsCategoryMenuUrl = AppConfig.baseUrl
      + "api.php?m=goods&a=category";

  /**
   * 供应商主页推荐更多商品api
   * */
  public static String providerRecommendUrl = AppConfig.baseUrl
      + "api.php?m=goods&a=providerRecommend";

  /**
   * 我的代销的供应商列表api
   * */
  public static String providerListUrl = AppConfig.baseUrl
      + "api.php?m=goods&a=providerList";

  /**
   * 从供应商导入商品
   * */
  public static String goodsImportProviderUrl = AppConfig.baseUrl
      + "api.php?m=goods&a=add_from_provider";

  /**
   * 我的采购订单列表api.
   * */
  public static String orderPfListsUrl = AppConfig.baseUrl
      + "api.php?m=orderPf&a=lists";

  /**
   * 直接采购api
   * */
  public static String orderPfAddUrl = AppConfig.baseUrl
      + "api.php?m=orderPf&a=add";

  /**
   * 我的代销的供应商列表(批发价)能采购商品的api.
   * */
  public static String providerDirectListUrl = AppConfig.baseUrl
      + "api.php?m=goods&a=providerDirectList";

  /**
   * 获取供应商为当前登录用户所能采购商品的api.
   * */
  public static String providerDirectUrl = AppConfig.baseUrl
      + "api.php?m=goods&a=providerDirect";

  /**
   * 获取用户基本信息api.
   * */
  public static String userBaseUrl = AppConfig.baseUrl
      + "api.php?m=user&a=user_base";

  /**
   * 获取用户文件信息api.
   * */
  public static String fileProfileUrl = AppConfig.baseUrl
      + "api.php?m=user&a=file_profile";

  /**
   * 获取可升级商品列表api.
   * */
  public static String upgradeListUrl = AppConfig.baseUrl
      + "api.php?m=goods&a=upgrade_list";

  /**
   * 商品升级api.
   * */
  public static String upgradeGoodsUrl = AppConfig.baseUrl
      + "api.php?m=user&a=upgrade_goods";

  /**
   * 上架商品到市场
   * */
  public static String groundingUrl = AppConfig.baseUrl
      + "api.php?m=myMarket&a=grounding";

  /**
   * 我的商场上货商品列表
   * */
  public static String myMarketGoodsListUrl = AppConfig.baseUrl
      + "api.php?m=myMarket&a=goodsList";

  /**
   * 提成的添加和修改
   * */
  public static String updateCommissionUrl = AppConfig.baseUrl
      + "api.php?m=shop&a=updateCommission";

  /**
   * 商品分类列表api
   * */
  public static String categoryListUrl = AppConfig.baseUrl
      + "api.php?m=goods&a=categoryList";


}
