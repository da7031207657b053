/*
 * Holds the fixed addresses of the remote service calls the app makes, as string fields that
 * callers read directly and then add their own parameters to. Most fields join a script name and
 * an action query to BASE_URL, so changing BASE_URL moves every one of them at once. The fields
 * written as full literals point at other hosts or paths, and they do not follow BASE_URL.
 */
package com.altato.utils;

/**
 * The class holds only static constants, so callers reach them through the class name and never
 * need an instance.
 */
public class WebServiceConstants 
{
	/**
	 * Unlike BASE_URL, this path has no trailing slash, so a caller adding a file name must supply
	 * the separator itself.
	 */
	public static final String SERVER_IMAGE_PATH = "https://s3-us-west-2.amazonaws.com/example-bucket/picture";
	/**
	 * The trailing slash lets each suffix join into a valid path; without it the result would read
	 * ".../APIcommon.api.php". Every field here is a compile-time constant, so Java inlines its
	 * value into each class that uses it, and a changed value reaches those classes only after
	 * they are recompiled.
	 */
	public static final String BASE_URL = "http://content.backend.example/testing/main/API/";


	/**
	 * Built by plain concatenation, this becomes
	 * ".../testing/main/API/common.api.php?action=getVersionDetail". Because the query already
	 * starts with "?action=", any further parameters must be added with "&".
	 */
	public static final String CHECK_VERSION_UPDATE = BASE_URL + "common.api.php?action=getVersionDetail";
	public static final String URL_UPDATE_SERVER_API = BASE_URL + "book.api.php?action=getSectionUpdateData";
	public static final String URL_VERIFY_USER = BASE_URL + "book.user.api.php?action=VerifyMobile";
	public static final String URL_NEW_USER = BASE_URL + "book.user.api.php?action=UserSignUp";
	public static final String URL_RETRIEVE_PROFILE = BASE_URL + "book.user.api.php?action=GetUserProfileDetail";
	public static final String URL_UPDATE_PROFILE = BASE_URL + "book.user.api.php?action=UpdateProfile";
	public static final String URL_SEND_MESSAGE = BASE_URL + "book.user.api.php?action=ResendCode";
	public static final String URL_EMAIL_SYNC = BASE_URL + "book.user.api.php?action=SaveEmailAddressBook";
	public static final String URL_CONTACT_BOOK_SYNC = BASE_URL + "book.user.api.php?action=SavePhoneAddressBook";
	public static final String URL_EXISTING_USER = BASE_URL + "book.user.api.php?action=isRegisteredUser";
	/**
	 * This is the only BASE_URL entry without a query string, so the first parameter a caller adds
	 * needs "?" rather than "&".
	 */
	public static final String URL_IMAGE_UPLOAD = BASE_URL + "pic.php";
	public static final String URL_UPDATE_USER_DEVICE_ID = BASE_URL + "book.user.api.php?action=UpdateDeviceID";
	public static final String URL_QUIZ_JOIN = BASE_URL + "book.api.php?action=JoinQuiz";
	
	public static final String URL_SEARCH_PDF = BASE_URL + "book.api.php?action=getSearchHTMLContent";

	public static final String URL_FEEDBACK = BASE_URL + "common.api.php?action=SaveFeedback";
	
	/**
	 * Written in full rather than derived from BASE_URL, this points at another host and the
	 * "allapps" path, so editing BASE_URL leaves it unchanged.
	 */
	public static final String URL_GET_STATE = "http://services.backend.example/allapps/API/common.api.php?action=getStateDataByCountryID";
	public static final String GET_COUNTRY_LIST =  "http://content.backend.example/allapps/API/common.api.php?action=getCountryList";
	public static final String URL_GET_ALL_SET_BY_CATEGORY =  BASE_URL + "book.api.php?action=getAllSetsByCategoryId"; 
	public static final String URL_GET_GURUJI_LOCATION = "http://services.backend.example/allapps/API/book.api.php?action=getBiographyLocation";
	/**
	 * The three news URLs end in "key=" or "story_id=", and the caller appends the value directly,
	 * encoding it first if it contains reserved URL characters.
	 */
	public static final String URL_GET_NEWS_LISTING = "https://netcatapp.appspot.com/externalapi.py?authkey=YOUR_AUTH_KEY&authsecret=YOUR_AUTH_SECRET&type=feed&feedtype=curated&key=";
	public static final String URL_GET_NEWS_CATEGORY = "https://netcatapp.appspot.com/externalapi.py?authkey=YOUR_AUTH_KEY&authsecret=YOUR_AUTH_SECRET&type=curationlist";
	public static final String URL_GET_NEWS_DETAIL = "https://netcatapp.appspot.com/externalapi.py?authkey=YOUR_AUTH_KEY&authsecret=YOUR_AUTH_SECRET&type=story_details&story_id=";
	public static final String URL_SAVE_NEWS = "http://services.backend.example/allapps/API/book.api.php?action=SaveJLNews";
	public static final String URL_UPDATE_BIOGRAPHY_LOCATIONS = "http://services.backend.example/allapps/API/book.api.php?action=SaveANDUpdateBiographyLocation";
	public static final String URL_GET_GURUJI_LIST =  "http://services.backend.example/allapps/API/book.api.php?action=getBiographyList";
	public static final String URL_GET_ALL_BIOGRAPHY_LOCATIONS = "http://services.backend.example/allapps/API/book.api.php?action=getAllBiographyLocations";
    public static final String URL_ADD_BIOGRAPHY_DETAILS = "http://services.backend.example/allapps/API/book.api.php?action=SaveANDUpdateBiography";
	
	public static final String URL_GET_GURUJI_GALLERY =  "http://services.backend.example/allapps/API/book.api.php?action=getBiographyGallery";
	public static final String GET_BROWSER_LIST = "http://content.backend.example/allapps/API/common.api.php?action=getBrowserList";
	/**
	 * GET_BHAGWAN_LIST and GET_AARTI_CATEGORY both resolve to
	 * ".../book.api.php?action=getCategoryList", so the two names reach one endpoint.
	 */
	public static final String GET_BHAGWAN_LIST = BASE_URL + "book.api.php?action=getCategoryList";
	public static final String GET_AARTI_CATEGORY = BASE_URL + "book.api.php?action=getCategoryList";
	public static final String GET_AARTI_SUBCATEGORY = BASE_URL + "book.api.php?action=getHTMLContentByBhagwanId";
	public static final String GET_PRATIYOGITA_CATEGORY_LIST = BASE_URL + "book.api.php?action=getCategoryType";
	public static final String GET_QUESTION_LIST = BASE_URL + "book.api.php?action=getQuestionListByBhagwanId";
	public static final String URL_NOTIFICATION = "http://services.backend.example/allapps/API/book.api.php?action=getAdminNotificationWithCountry";
	public static final String URL_UPDATE_COUPON = "http://services.backend.example/allapps/API/book.business.api.php?action=updateCouponStatus";
	public static final String URL_GET_COUPON = "http://services.backend.example/allapps/API/book.business.api.php?action=getCouponDataByCode";
	public static final String URL_SAVE_QUIZ_ANSWER = BASE_URL + "book.api.php?action=SaveQuizAnswer";
	public static final String URL_GET_ALL_QUESTIONS = BASE_URL + "book.api.php?action=getAllQuestion";

	/**
	 * This also uses action=getCategoryList, but on book.business.api.php under the "allapps"
	 * path, so it is a different endpoint from GET_BHAGWAN_LIST.
	 */
	public static final String URL_JD_MAIN_CAT_LIST = "http://services.backend.example/allapps/API/book.business.api.php?action=getCategoryList";
	public static final String URL_SAVE_BUSINESS = "http://services.backend.example/allapps/API/book.business.api.php?action=SaveNewBusiness";
	public static final String URL_GET_DETAIL_LIST =  "http://services.backend.example/allapps/API/book.business.api.php?action=getBusinessListByCategoryId";
    public static final String URL_SEND_BUSINESS_DETAILS = "http://services.backend.example/allapps/API/book.business.api.php?action=SaveNewListingRequest";
    /**
     * This one follows BASE_URL, unlike the full literals around it, so it moves whenever BASE_URL
     * changes.
     */
    public static final String URL_GET_USER_ACTIVE_QUIZ_SETS = BASE_URL + "book.api.php?action=getSetUnlockStatusUpto";
    public static final String SAVE_URL_NOTIFICATION = "http://services.backend.example/allapps/API/book.api.php?action=SaveAdminNotification";
	public static final String URL_SEND_CONTACT_NOIFICATION = "http://services.backend.example/allapps/API/book.api.php?action=ShareNotificationViaEmail";
	
	/**
	 * The member calls use book.user.api.php under the "allapps" path rather than BASE_URL. They
	 * therefore stay put when BASE_URL moves, while URL_NEW_USER and the other user calls do move.
	 */
	public static final String URL_ADD_NEW_MEMBER = "http://services.backend.example/allapps/API/book.user.api.php?action=addNewMember";
	public static final String URL_GET_MEMBERS_LIST = "http://services.backend.example/allapps/API/book.user.api.php?action=getAllMembersLists";
	public static final String URL_IS_MEMBER = "http://services.backend.example/allapps/API/book.user.api.php?action=IsMemberData";
	/**
	 * The banner-ad list is built on BASE_URL and follows its "action=" pattern.
	 */
	public static final String URL_GET_ADS = BASE_URL + "book.api.php?action=getAllBannerAds";

}
