/*
 * Gathers the constants the app uses to address its server and draw its bottom tabs: two icon
 * arrays, hyphenated request keys, and relative paths ending in .htm. Most paths are built at
 * class load by joining a private folder prefix with a page name, so "/hotel/" + "searchHotel.htm"
 * gives "/hotel/searchHotel.htm". Every field is a public static that is not final, so other code
 * can reassign it, while derived paths keep the value computed at load.
 */
package com.quameza.android114.common;

import com.quameza.android114.ui.R;

public class ServiceUrls {
	/**
	 * A plain switch for other code to read; nothing in this class consults it.
	 */
	public static boolean isUpdateEnabled = true;

	/**
	 * Highlighted icon for each of five tabs; position i must match position i in tabIcons, so
	 * adding or reordering a tab means editing both arrays together.
	 */
	public static int[] selectedTabIcons = { R.drawable.bottom_home01, R.drawable.bottom_life01, R.drawable.bottom_mall01, R.drawable.bottom_user01,
			R.drawable.bottom_help01 };
	/**
	 * Unhighlighted icons, in the same five-tab order as selectedTabIcons.
	 */
	public static int[] tabIcons = { R.drawable.bottom_home, R.drawable.bottom_life, R.drawable.bottom_mall, R.drawable.bottom_user, R.drawable.bottom_help };

	/**
	 * The hyphenated keys contain no slash and are not joined with any prefix here, unlike the
	 * fields ending in Path or Url.
	 */
	public static String queryDataVersionKey = "query-dataversion";
	// 获取数据版本
	public static String getDataVersionPath = "/getDataVersion.htm";

	public static String updateConfigKey = "update-config";
	// 发送短信验证码
	public static String getSmsAuthCodeKey = "get-sms-authcode";
	public static String getSignDataByOidKey = "get-signdata-byoid";
	// 查询餐厅
	public static String getRestaurantsKey = "get-restaurants";
	// 查询餐厅详情
	public static String getRestaurantDetailKey = "get-restaurant-datail";
	// 保存预订单
	public static String saveOrderRestaurantKey = "save-orderRestaurant";
	// 获取可查地区
	public static String getCitysKey = "get-citys";
	// 查子分类
	public static String getAreasByParentKey = "get-areas-by-parent";
	public static String getAimsOrCkStylesKey = "get-aims-or-ckstyles";
	// 查地址
	public static String getAddressKey = "get-address";
	// 查券
	public static String getUserCouponKey = "get-user-coupon";
	// 获取用户余额
	public static String getUserBalanceKey = "get-user-balance";
	// 礼金卡充值
	public static String rechargeGiftCardKey = "recharge-gift-card";
	// 绑定礼金卡
	public static String getBindingGiftCardKey = "get-bindingGiftCard";
	// 查看是否绑定
	public static String getHasBindingGiftCardKey = "get-hasBindingGiftCard";
	// 查询绑定的礼金卡详情
	public static String getSearchGiftCardDetailKey = "get-searchGiftCardDetail";
	// 更新地址
	public static String updateAddressKey = "update-address";
	// 查询新闻
	public static String getMcNewsKey = "get-mc-news";
	// 获取收藏
	public static String getUserFavoriteKey = "get-user-favorite";
	// 删除收藏
	public static String deleteUserFavoriteKey = "delete-user-favorite";


	/**
	 * Voucher paths are written out in full instead of being built from a prefix field.
	 */
	public static String vouchersSearchPath = "/vouchers/search.htm";
	public static String vouchersDetailPath = "/vouchers/detail.htm";

	/**
	 * Each prefix starts and ends with a slash, so the page names appended below need no leading
	 * slash; dropping either slash would break every path built from that prefix. These stay
	 * private and are only read while the public fields are initialised.
	 */
	private static String driverPath = "/driver/";
	private static String hotelPath = "/hotel/";
	private static String airTicketPath = "/airTicket/";
	private static String airTicketOrderPath = "/airTicketOrder/";
	private static String bespokePath = "/bespoke/";
	private static String businessHallPath = "/businessHall/";
	private static String mcHelpTopicPath = "/mcHelpTopic/";
	private static String userPath = "/user/";
	private static String filmPath = "/ftfilm/";
	private static String insurePath = "/insure/";
	private static String mcFrameDatePath = "/mcFrameDate/";
	private static String mcPhonePath = "/mcphone/";

	/**
	 * Resolved once when the class loads, as prefix plus page name.
	 */
	public static String driverQueryUrl = driverPath + "query.htm";
	public static String driverCommentUrl = driverPath + "comment.htm";
	public static String driverCreateCommentUrl = driverPath + "createComment.htm";
	public static String driverCreateOrderUrl = driverPath + "createOrder.htm";
	public static String driverOrderListUrl = driverPath + "getOrderList.htm";
	public static String driverPriceUrl = driverPath + "price.htm";

	/**
	 * Hotel search, detail, ordering, order status sync and district or province lists all share
	 * the hotel prefix.
	 */
	public static String hotelSearchUrl = hotelPath + "searchHotel.htm";
	public static String hotelDetailUrl = hotelPath + "getHotelDetailInfo.htm";
	public static String hotelCreateOrderUrl = hotelPath + "createHotelOrder.htm";
	public static String hotelOrderListUrl = hotelPath + "getHotelOrderList.htm";
	public static String hotelOrderDetailUrl = hotelPath + "getHotelOrderDetailInfo.htm";
	public static String hotelCancelOrderUrl = hotelPath + "cancelOrder.htm";
	public static String hotelSyncOrderStatusUrl = hotelPath + "syncOrderStatus.htm";
	public static String hotelDistrictsUrl = hotelPath + "getDistricts.htm";
	public static String hotelProvinceListUrl = hotelPath + "getHotelProvinceList.htm";

	/**
	 * Flight search, order saving and payment sit under the airTicket folder, while order listing,
	 * detail and cancelling use the separate airTicketOrder folder.
	 */
	public static String airTicketSearchUrl = airTicketPath + "searchFlight.htm";
	public static String airTicketSaveOrderUrl = airTicketPath + "saveOrder.htm";
	public static String airTicketPayUrl = airTicketPath + "orderPay.htm";
	public static String airTicketOrderSearchUrl = airTicketOrderPath + "search.htm";
	public static String airTicketOrderDetailUrl = airTicketOrderPath + "detail.htm";
	public static String airTicketOrderCancelUrl = airTicketOrderPath + "cancelOrder.htm";

	/**
	 * Every bespoke path, from searches and favourites to login, registration and order listing,
	 * shares one prefix.
	 */
	public static String bespokeSearchHospitalUrl = bespokePath + "searchHospital.htm";
	public static String bespokeSearchDepartUrl = bespokePath + "searchDepart.htm";
	public static String bespokeSearchFavoriteUrl = bespokePath + "searchFavorite.htm";
	public static String bespokeAddFavoriteUrl = bespokePath + "addFavorite.htm";
	public static String bespokeDelFavoriteUrl = bespokePath + "delFavorite.htm";
	public static String bespokeAppointInfoUrl = bespokePath + "appointInfo.htm";
	public static String bespokeSendMessageUrl = bespokePath + "sendMessage.htm";
	public static String bespokeOrderUrl = bespokePath + "order.htm";
	/**
	 * Appending an empty string yields just the prefix "/bespoke/", a value ending in a slash to
	 * which a page name can be added.
	 */
	public static String bespokeBaseUrl = bespokePath + "";
	public static String bespokeLoginUrl = bespokePath + "login.htm";
	public static String bespokeAppointSpecificUrl = bespokePath + "appointSpecific.htm";
	public static String bespokeRegistUrl = bespokePath + "regist.htm";
	public static String bespokeRegExplainUrl = bespokePath + "searchRegExplain.htm";
	public static String bespokeRegisterTipUrl = bespokePath + "searchRegisterTip.htm";
	public static String bespokeOrderListUrl = bespokePath + "orderList.htm";

	/**
	 * userBaseUrl below likewise equals the bare "/user/" prefix.
	 */
	public static String userSendCodeUrl = userPath + "sendCode.htm";
	public static String userGetUrl = userPath + "getUser.htm";
	public static String userLoginUrl = userPath + "login.htm";
	public static String userRegistUrl = userPath + "regist.htm";
	public static String userUpdateInfoUrl = userPath + "updateUserInfo.htm";
	public static String userUpdatePasswordUrl = userPath + "updatePassword.htm";
	public static String userUpdateMobileUrl = userPath + "updateMobile.htm";
	public static String userBaseUrl = userPath + "";
	public static String userBalanceUrl = userPath + "getUserBalance.htm";
	public static String userVouchersUrl = userPath + "getUserVouchers.htm";
	public static String userVouchersWithPageUrl = userPath + "getUserVouchersWithPage.htm";
	public static String userAccountDetailUrl = userPath + "getAccountDetail.htm";
	public static String userFavouriteUrl = userPath + "getFavourite.htm";
	public static String userRemoveFavouriteUrl = userPath + "removeFavourite.htm";
	public static String userUpdateAddressUrl = userPath + "updateAddress.htm";

	/**
	 * The business, services, advertising, company and useful-phone paths are literal strings, so
	 * moving one of those folders means editing each line.
	 */
	public static String businessRecommendNewListUrl = "/mcBusinessRecommend/newList.htm";

	public static String servicesProjectNewListUrl = "/mcServicesProject/newList.htm";

	public static String advertisingRecommendedListUrl = "/mcAdvertisingRecommended/list.htm";

	public static String companySearchKeywordUrl = "/mcCompany/searchKeyword.htm";
	public static String companySearchUrl = "/mcCompany/search.htm";
	public static String companyDetailUrl = "/mcCompany/detail.htm";
	public static String companySearchCategoryUrl = "/mcCompany/searchCategory.htm";
	public static String companyRecUrl = "/mcCompany/rec.htm";

	public static String usefulPhoneSearchCategoryUrl = "/mcUsefulPhone/searchCategory.htm";
	public static String usefulPhoneByCatUrl = "/mcUsefulPhone/getMcUsefulPhoneByCat.htm";

	/**
	 * The three BaseUrl fields here equal their prefixes exactly, each ending in a slash.
	 */
	public static String businessHallSearchUrl = businessHallPath + "search.htm";
	public static String businessHallBaseUrl = businessHallPath + "";
	public static String mcHelpTopicBaseUrl = mcHelpTopicPath + "";
	public static String mcFrameDateBaseUrl = mcFrameDatePath + "";

	/**
	 * Feedback and the liyin list share the client folder but are spelled out in full.
	 */
	public static String feedbackAddUrl = "/client/feedbackAdd.htm";
	public static String feedbackTypeSearchUrl = "/client/feedbackTypeSearch.htm";

	public static String couponOrderListUrl = "/couponOrder/getOrderList.htm";
	public static String couponOrderDetailUrl = "/couponOrder/detail.htm";

	public static String liyinListUrl = "/client/liyinList.htm";

	/**
	 * District, category and filter queries, a search and a detail page, all under the mcphone
	 * prefix.
	 */
	public static String mcPhoneSearchDistrictUrl = mcPhonePath + "searchDistrict.htm";
	public static String mcPhoneSearchCategoryUrl = mcPhonePath + "searchCategory.htm";
	public static String mcPhoneSearchFilterUrl = mcPhonePath + "searchFilter.htm";
	public static String mcPhoneSearchUrl = mcPhonePath + "searchMcPhone.htm";
	public static String mcPhoneDetailUrl = mcPhonePath + "searchDetail.htm";

	/**
	 * Film and cinema paths share the ftfilm prefix.
	 */
	public static String filmSoonListUrl = filmPath + "getFilmSoonList.htm";
	public static String filmPlayListUrl = filmPath + "getFilmPlayList.htm";
	public static String filmSearchCinemaUrl = filmPath + "searchCinema.htm";
	public static String filmQueryCinemaUrl = filmPath + "queryCinema.htm";
	public static String filmCinemaByIdUrl = filmPath + "getFTCinemaById";
	public static String filmByCinemaUrl = filmPath + "getFilmByCinema2.htm";
	public static String filmPhotoUrl = filmPath + "getFilmPhoto.htm";

	/**
	 * Auto insurance paths, from company search through pricing to order commit.
	 */
	public static String insureSearchCompanyUrl = insurePath + "searchAutoInsureCompany.htm";
	public static String insureAutoInfoUrl = insurePath + "getAutoInfo.htm";
	public static String insureAccuratePriceUrl = insurePath + "accuratePrice.htm";
	public static String insureCommitOrderUrl = insurePath + "commitOrder.htm";
	public static String insureProductListUrl = insurePath + "getAutoInsureProductList.htm";
	public static String insureProductUrl = insurePath + "getAutoInsureProduct.htm";

	public static String defaultAreaCode = "";
	/**
	 * Kept as a string so the leading zero survives; as an int it would become 10.
	 */
	public static String beijingAreaCode = "010";

}
