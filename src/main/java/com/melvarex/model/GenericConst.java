/*
 * Gathers the app's shared constants: intent actions and categories, keys for extras, bundles,
 * JSON and URL parameters, preference names, fragment tags, date and time patterns, billing codes
 * and one server endpoint. It has no methods and no mutable state. Every field is static final and
 * set from a literal or from a concatenation of such fields, so each one is a compile-time
 * constant that Java copies into any class that reads it. A changed value therefore reaches a
 * caller only once that caller is recompiled.
 */
package com.melvarex.model;

/**
 * Serves only as a holder of static constants and declares no instance members.
 */
public class GenericConst {

  // Action category
  public static final String CATEGORY_DOWNLOAD = "com.melvarex.joggeur.category.DOWNLOAD";
  public static final String CATEGORY_PODCAST = "com.melvarex.joggeur.category.PODCAST";
  /**
   * Unlike the dotted category values above it, this is a short key name rather than a category.
   */
  public static final String INTENT_CATEGORY = "intent_category";
  
  // Actions intents
  public static final String ACTION_READ = "com.melvarex.joggeur.action.READ";

  // actions on downloads
  public static final String ACTION_START_DOWNLOAD = "com.melvarex.joggeur.action.START_DOWNLOAD";
  /**
   * The ACTION_PARAM_* keys go with the download actions. The protection key holds
   * protection_algorithm, which differs from both its own name and from PROTECTION_ALGORITHM
   * below, so a writer and a reader must use the same constant.
   */
  public static final String ACTION_PARAM_IDENTIFIER = "action_identifier";
  public static final String ACTION_PARAM_URL = "action_url";
  public static final String ACTION_PARAM_STORE_URL = "action_store_url";
  public static final String ACTION_PARAM_PROTECTION_NAME = "protection_algorithm";
  /**
   * Stop, cancel and resume share the download action prefix with START_DOWNLOAD, so a receiver
   * that matches exact strings must list each of them.
   */
  public static final String ACTION_STOP_DOWNLOAD = "com.melvarex.joggeur.action.STOP_DOWNLOAD";
  public static final String ACTION_CANCEL_DOWNLOAD = "com.melvarex.joggeur.action.CANCEL_DOWNLOAD";
  public static final String ACTION_RESUME_DOWNLOAD = "com.melvarex.joggeur.action.RESUME_DOWNLOAD";

  // actions on podcast
  public static final String ACTION_PLAY_NEW_AUDIO = "com.melvarex.joggeur.audioplayer.PLAY_NEW_AUDIO";
  /**
   * Player commands use an audioplayer prefix rather than the action prefix of the download and
   * read actions, so a filter written for one set matches none of the other.
   */
  public static final String ACTION_AUDIO_SET_PROGRESS = "com.melvarex.joggeur.audioplayer.ACTION_SET_PROGRESS";
  public static final String ACTION_AUDIO_SET_SPEED = "com.melvarex.joggeur.audioplayer.ACTION_SET_SPEED";
  public static final String ACTION_AUDIO_STOP = "com.melvarex.joggeur.audioplayer.ACTION_STOP";
  public static final String ACTION_AUDIO_PAUSE = "com.melvarex.joggeur.audioplayer.ACTION_PAUSE";
  public static final String ACTION_AUDIO_PLAY = "com.melvarex.joggeur.audioplayer.ACTION_PLAY";
  public static final String ACTION_AUDIO_REWIND = "com.melvarex.joggeur.audioplayer.ACTION_REWIND";
  public static final String ACTION_AUDIO_FORWARD = "com.melvarex.joggeur.audioplayer.ACTION_FORWARD";

  // receivers parameters
  public static final String EXTRA_MESSAGE = "message";
  /**
   * MEDIA_POSITION, MEDIA_PROGRESS and MEDIA_LENGTH are separate keys, so a sender must fill each
   * one it expects a receiver to read.
   */
  public static final String MEDIA_STATUS = "status";
  public static final String MEDIA_POSITION = "media_position";
  public static final String MEDIA_PROGRESS = "media_progress";
  public static final String MEDIA_LENGTH = "media_length";
  public static final String MEDIA_IMAGE_URL = "image_url";
  public static final String AUDIO_MEDIA_URL = "audio_url";
  public static final String AUDIO_SPEED = "audio_speed";

  // Extras used to exchange data with the presentation layer
  public static final String CURRENT_PAGE = "CURRENT_PAGE";
  /**
   * Casing is mixed across these keys: some are upper case and others camel case. Only the string
   * value, not the constant name, has to match between writer and reader.
   */
  public static final String SEARCH_MODE = "searchMode";
  public static final String PAGED_SEARCH_KEYWORDS = "PAGED_SEARCH_KEYWORDS";
  public static final String PAGED_SEARCH_LOOKUP_PAGES = "PAGED_SEARCH_LOOKUP_PAGES";
  public static final String START_PAGE = "START_PAGE";
  public static final String PLAY_MODE = "PLAY_MODE";
  public static final String READING_DIRECTION = "READING_DIRECTION";
  public static final String ISSUE_DIR_PATH = "ISSUE_DIR_PATH";
  public static final String HAS_TABLE_OF_CONTENTS = "HAS_TABLE_OF_CONTENTS";
  public static final String HAS_REFLOW = "HAS_REFLOW";
  public static final String HAS_INDEXES = "HAS_INDEXES";
  /**
   * The stored key is LAST_SELECTED_PAGE, without the REFLOW prefix that the constant name
   * carries.
   */
  public static final String REFLOW_LAST_SELECTED_PAGE = "LAST_SELECTED_PAGE";
  public static final String REFLOW_ZOOM_FACTOR = "reflow_zoom_factor";
  public static final String ISSUE_ROOT_DIR = "ISSUE_ROOT_DIR";
  public static final String ISSUE_PRICE = "ISSUE_PRICE";
  public static final String CONTENT_DATE = "CONTENT_DATE";
  public static final String DOCUMENT_NAME = "DOCUMENT_NAME";
  public static final String PROFILES = "profiles";
  public static final String XML_FILES = "xmlFiles";
  public static final String EXTRACTS_LIST = "extracts_list";
  public static final String ID_FOR_PUBLISHER = "ID_FOR_PUBLISHER";
  public static final String CONTENT_IDS = "contentIds";
  public static final String ISSUES = "issues";
  public static final String RUBRIC_IDS = "rubricIds";
  public static final String RUBRICS = "rubrics";
  public static final String FILTERED_KEYWORDS = "filteredKeywords";
  /**
   * These are values rather than keys. Once a value has come back from a bundle or from JSON,
   * compare it with equals, not with ==.
   */
  public static final String SEARCH_MODE_EQUAL = "EQUAL";
  public static final String SEARCH_MODE_OR = "OR";
  public static final String SEARCH_MODE_AND = "AND";
  public static final String CONTENTS_TS = "contentTs";
  public static final String CURRENT_TS = "currentTs";
  public static final String AUTO_RENEWING = "autoRenewing";
  /**
   * Each code is a unit letter followed by a count, as the constant names spell out: m3 is three
   * months and y1 is one year.
   */
  public static final String PERIODICITY_ONE_WEEK = "d7";
  public static final String PERIODICITY_ONE_MONTH = "m1";
  public static final String PERIODICITY_THREE_MONTHS = "m3";
  public static final String PERIODICITY_SIX_MONTHS = "m6";
  public static final String PERIODICITY_ONE_YEAR = "y1";
  public static final String PERIODICITY = "periodicity";
  public static final String COMPILATION_TYPE = "compilationType";
  public static final String EXTRACT_POSITION = "extract_position";
  /**
   * These are folder names, not keys. They are bare segments with no slash, so joining one to a
   * directory path needs a separator.
   */
  public static final String ENRICHMENT_FOLDER = "enrichment";
  public static final String REFLOW_FOLDER = "reflow";
  public static final String PDF_DECRYPTION_KEY = "PDF_DECRYPTION_KEY";
  public static final String PROTECTION_ALGORITHM = "protectionAlgorithm";
  public static final String SEARCH_ID = "searchId";
  public static final String START_DATE = "startDate";
  public static final String END_DATE = "endDate";
  public static final String SORT_BY = "sortBy";
  /**
   * Sort values, held apart from the SORT_BY key name.
   */
  public static final String SORT_BY_PERTINENCE = "pertinence";
  public static final String SORT_BY_DATE = "date";
  public static final String PRODUCT_TYPE = "productType";
  /**
   * Date-pattern letters. With HH:mm:ss, 3725 seconds reads 01:02:05. mm:ss has no hour field, so
   * it only fits durations under one hour.
   */
  public static final String TIME_FORMAT_IN_HOURS = "HH:mm:ss";
  public static final String TIME_FORMAT_IN_MINUTES = "mm:ss";

  public static final String DEVICE_TYPE = "deviceType";
  public static final String PRODUCT_ID = "productId";
  public static final String TOKEN = "token";
  public static final String ORDER_ID = "orderId";
  /**
   * PURCHASE_TOKEN and TOKEN hold different strings, so they name different fields.
   */
  public static final String PURCHASE_TOKEN = "purchaseToken";
  public static final String IN_APP_PRODUCTS = "products";
  public static final String IN_APP_HISTORY = "inAppsHistory";
  public static final String SUBS_HISTORY = "subsHistory";

  // Url parameters
  public static final String APP_ID_PARAM = "appId";
  /**
   * The value is spelled uuId with a capital I, and any lookup has to use exactly this casing.
   */
  public static final String UUID = "uuId";
  public static final String CONTEXT = "context";
  public static final String RANDOM = "random";
  /**
   * Unlike the camel-case names around it, this is an upper-case value rather than a parameter
   * name.
   */
  public static final String ANDROID = "ANDROID";
  public static final String ARTICLE_ID = "articleId";

  // In app billing
  public static final int BILLING_ERROR_DEFAULT = 1;
  /**
   * The error codes 1, 7 and 11 and the purchase types 1 and 2 form separate groups, so the number
   * 1 means different things in each. Check which group a method expects.
   */
  public static final int BILLING_ERROR_ALREADY_OWNED = 7;
  public static final int BILLING_NETWORK_ERROR = 11;
  public static final int PURCHASE_TYPE_IN_APP = 1;
  public static final int PURCHASE_TYPE_SUBSCRIPTION = 2;

  // Preferences
  public static final String SYSTEM_PREFS = "system_prefs";
  /**
   * Each *_PREF_NAME value is a storage key. Renaming one leaves anything already saved under the
   * old key unread.
   */
  public static final String ISSUE_READ_COUNT_PREF_NAME = "issue_read_count";
  public static final String LAST_ISSUE_READ_TIMESTAMP_PREF_NAME = "last_issue_read_timestamp";
  public static final String USER_FEEDBACK_SENT_PREF_NAME = "user_feedback_sent";
  public static final String SPLASH_SCREEN_BACKGROUND_URL_PREF_NAME = "splash_bk_url";
  public static final String SPLASH_SCREEN_LOGO_URL_PREF_NAME = "splash_logo_url";
  public static final String SPLASH_SCREEN_SIGNATURE_LOGO_URL_PREF_NAME = "splash_signature_logo_url";
  public static final String VERSION_CODE_PREF_NAME = "version_code";

  //reader mode
  public static final String READER_MODE = "readerMode";

  // reflow gallery url
  public static final String REFLOW_GALLEY_URL = "http://launchgallery.fake.example";

  //rss date format
  public static final String RSS_DATE_FORMAT_1 = "EEE, dd MMM yyyy kk:mm:ss Z";
  /**
   * The first RSS pattern uses kk, which counts hours from 1 to 24, and Z, which takes offsets
   * such as +0100. This ISO-style pattern uses XXX, which takes offsets such as +01:00 or a bare
   * Z. A parser can try one pattern and fall back to the other.
   */
  public static final String RSS_DATE_FORMAT_2 = "yyyy-MM-dd'T'HH:mm:ssXXX";
  /**
   * Holds only year, month and day, with no time or zone.
   */
  public static final String SOURCE_DATE_FORMAT = "yyyy-MM-dd";

  //indexes filename
  public static final String INDEXES_FILE_NAME = "indexes.idx";

  // Fragments tag
  public static final String BUY_POPUP_FRAGMENT_TAG = "buy_popup_fragment";
  /**
   * Every tag value in this group is distinct. A new tag must differ from all of them, or a lookup
   * by tag can no longer tell the fragments apart.
   */
  public static final String SETTINGS_FRAGMENT_TAG = "settings_fragment";
  public static final String TERMS_FRAGMENT_TAG = "terms_fragment";
  public static final String SUPPORT_FRAGMENT_TAG = "support_fragment";
  public static final String ABOUT_FRAGMENT_TAG = "about_fragment";
  public static final String USER_FEEDBACK_FRAGMENT_TAG = "user_feedback_fragment";
  public static final String EDITOR_SUBSCRIPTION_FRAGMENT_TAG = "editor_subscription_fragment";
  public static final String CORPORATE_CONNECTION_FRAGMENT_TAG = "corporate_connection_fragment";
  public static final String BOOKMARKS_FRAGMENT_TAG = "bookmarks_fragment";
  /**
   * Despite TITLE in its name, it holds a tag-style value like its neighbours.
   */
  public static final String FULLSCREEN_FRAGMENT_TITLE = "fullscreen_fragment";
  public static final String SEARCH_OPTIONS_FRAGMENT_TAG = "search_options_fragment";
  public static final String PERSISTENT_DIALOG_TAG = "persistent_dialog_tag";
  public static final String STORE_SUBSCRIPTION_FRAGMENT_TAG = "store_subscription_fragment";
  public static final String SEARCH_DETAIL_FRAGMENT_TAG = "search_detail_fragment";
  public static final String USER_MESSAGE_FRAGMENT_TAG = "user_message_fragment";
  public static final String PODCAST_FRAGMENT_TAG = "podcast_fragment";
  public static final String DOWNLOAD_FRAGMENT_TAG = "download_fragment";
  public static final String WEB_FRAGMENT_TAG = "web_fragment";
  /**
   * Unlike most tags here, its value has no _fragment suffix.
   */
  public static final String ISSUE_TABLE_OF_CONTENTS_FRAGMENT_TAG = "table_of_contents";
  public static final String READER_BOOKMARKS_FRAGMENT_TAG = "reader_bookmarks_fragment";
  public static final String WORK_FRAGMENT_TAG = "work_fragment";
  public static final String READER_SEARCH_LIST_FRAGMENT_TAG = "reader_search_list_fragment";
  public static final String READER_TABLE_OF_CONTENTS_FRAGMENT_TAG = "reader_table_of_contents_fragment";
  public static final String REFLOW_GALLERY_FRAGMENT_TAG = "reflow_gallery_fragment";
  public static final String READER_RAILWAY_FRAGMENT_TAG = "reader_railway_fragment";
  public static final String EXTRACTS_FRAGMENT_TAG = "extracts_fragment";
  public static final String READER_MENU_FRAGMENT_TAG = "reader_menu_fragment";
  public static final String MC_SEARCH_FRAGMENT_TAG = "mc_search_web_fragment";

  //reader mode
  public static final String READER_SEARCH_ENABLED = "SEARCH_ENABLED";

  /**
   * Holds the same string as EXTRA_MESSAGE, so both constants address one key.
   */
  public static final String MESSAGE = "message";
  public static final String KEYWORDS = "keywords";
  public static final String LOGIN = "login";
  public static final String PASSWORD = "password";
  /**
   * The value profile differs by one letter from PROFILES, whose value is profiles, so the two
   * name separate keys.
   */
  public static final String CORPORATE_PROFILE = "profile";
  public static final String LOCALE = "locale";
  public static final String SUB_TITLE = "sub_title";
  public static final String TITLE = "title";
  public static final String OFFSET = "offset";

  // JSON parameters keys
  public static final String VERSION = "version";
  /**
   * CONTENT_ID is the singular of CONTENT_IDS and holds a different string, so use one or the
   * other consistently for a given field.
   */
  public static final String CONTENT_ID = "contentId";
  public static final String ITEM_ID = "itemId";
  public static final String FILE_URL = "fileUrl";
  public static final String ERROR_MESSAGE = "errorMessage";
  public static final String ERROR_CODE = "errorCode";
  public static final String DEBUG_ENVIRONMENT = "DEBUG";
  /**
   * The prefix is a scheme plus its separator, 8 characters in all. Taking substring(8) of a
   * string that starts with it leaves just the action part.
   */
  public static final String ACTION_PREFIX = "mozzo://";
  public static final String VISIBLE = "visible";

  public static final String OS = "os";
  public static final String SCREEN_RESOLUTION = "screenResolution";
  public static final String RUBRIC_ID = "rubricId";
  public static final String KIOSK_USER_TOKEN = "kioskUserToken";

  // Round / Ratio
  public final static double ISO_A4_RATIO = 1.3556701;
  /**
   * The golden ratio, (1 + √5) / 2, written to ten decimal places.
   */
  public final static double GOLDEN_RATIO = 1.6180339887;
  /**
   * An int count, not a string key like its neighbours.
   */
  public final static int ISSUES_COUNT_ON_RUBRIC_PREVIEW = 12;
  public final static String ACTION_MAIL_TO = "to";
  public final static String FLURRY_KEY = "YOUR_FLURRY_API_KEY";
  public final static String ACTION_RVF_SEARCH = "rvfSearch";
  public final static String ACTION_MCI_SEARCH = "mciSearch";
  /**
   * A fully qualified class name held as a string, which lets the class be loaded by name at run
   * time with no compile-time link to it.
   */
  public final static String ACPM_TAGGER_CLASS_NAME = "fr.acpm.mesure.library.android.Tagger";
  public final static String SOFTWARE_VERSION_NUMBER = "5.4.4";
  public final static String REGISTRATION_ID_PARAM = "regId";
  /**
   * Both base addresses end with a slash, so an endpoint name is appended directly as the last
   * path segment.
   */
  private static final String prod = "https://api.publisher.example/api54/";
  private static final String preprod = "https://preprod-api.publisher.example/api54/";
  /**
   * Picks the base that every endpoint built below uses. The whole chain is constant, so the built
   * URL is fixed at compile time, and changing the base means recompiling each class that reads
   * it.
   */
  private static  final String SERVER_NAME = prod;
  /**
   * Base plus endpoint name, for example the prod base followed by fetchApplicationData, with no
   * slash added in between.
   */
  public static final String FETCH_APPLICATION_DATA_URL = SERVER_NAME + "fetchApplicationData";
}
