package make.money.cash.ganar.dinero.helpers;

import android.content.Context;

import com.parse.FindCallback;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Static holder for the cross-promotion lists, the settings row and the install tool row. It
 * builds the queries and reads fields off the fetched ParseObjects.
 */
public class SashidoHelper {

    /**
     * Cross Promotion Fields
     */
    private static final String APP_NAME = "MakeMoney";
    /**
     * Settings, InstallTool and the featured-app classes hold rows for several apps. Each query
     * keeps only rows whose Filter equals APP_NAME.
     */
    private static final String FIELD_FILTER = "Filter";
    private static final String FIELD_APP_NAME = "AppName";
    private static final String FIELD_URL = "AppUrl";

    /**
     * Cross Promotion Classes
     */
    private static final String CLASS_FEATURED_APP_EN = "MoneyAppsFeaturedEn";
    private static final String CLASS_FEATURED_APP_ES = "MoneyAppsFeaturedEs";

    /**
     * Featured App Class Fields - Class for finding the featured app info
     */
    private static final String FIELD_FEATURED = "AppFeatured";
    private static final String FIELD_PRIORITY = "AppFeaturedPriority";

    /**
     * Saved Results
     */
    public static ParseObject featuredApp;
    /**
     * Featured apps come first, then the shuffled non-featured apps. This is the same list object
     * that was passed to setAppList as nonFeaturedList, not a copy.
     */
    public static List<ParseObject> appList;
    /**
     * Same entries as appList, but the non-featured part stays in the order the query returned it.
     */
    public static List<ParseObject> appNonShuffleList;
    /**
     * Stays null until the loading callbacks assign the first matching row. Every getter below
     * checks for null before reading it.
     */
    public static ParseObject installTool;
    public static ParseObject configuration;

    /**
     * Queries
     */
    private static final int QUERY_LIMIT = 60;

    /**
     * CLASS NAMES
     **/
    private static final String CLASS_DATA_EN = "MoneyAppsEn";
    private static final String CLASS_DATA_ES = "MoneyAppsEs";
    private static final String CLASS_SETTINGS = "Settings";
    private static final String CLASS_INSTALL_TOOL = "InstallTool";

    private static final String FIELD_AD_LOADING = "AdLoadingStatus";
    private static final String FIELD_AD_VIEWS_COUNT = "AdListCount";
    private static final String FIELD_AD_VIEWS_STATUS = "AdListStatus";
    private static final String FIELD_AD_BANNER = "AdBannerStatus";
    private static final String FIELD_AD_RELATED_COUNT = "AdRelatedCount";
    private static final String FIELD_AD_RELATED_STATUS = "AdRelatedStatus";
    private static final String FIELD_RATE_OPEN_STATUS = "RateOpenStatus";
    private static final String FIELD_RATE_OPEN_COUNT = "RateOpenCount";
    private static final String FIELD_RATE_VIEWS_STATUS = "RateListStatus";
    private static final String FIELD_RATE_VIEWS_COUNT = "RateListCount";
    private static final String FIELD_RATE_RELATED_COUNT = "RateRelatedCount";
    private static final String FIELD_HARD_CROSS_PROMOTION = "HardCrossPromotionStatus";
    private static final String FIELD_RATE_MESSAGE_ES = "RateTextEs";
    private static final String FIELD_RATE_MESSAGE_EN = "RateTextEn";
    private static final String FIELD_INSTALL_TOOL_TITLE_ES = "TitleEs";
    private static final String FIELD_INSTALL_TOOL_TITLE = "Title";
    private static final String FIELD_INSTALL_TOOL_MESSAGE_ES = "MessageEs";
    private static final String FIELD_INSTALL_TOOL_MESSAGE = "Message";
    private static final String FIELD_INSTALL_TOOL_BUTTON_ES = "ButtonEs";
    private static final String FIELD_INSTALL_TOOL_IMAGE = "Image";
    private static final String FIELD_INSTALL_TOOL_BUTTON = "Button";
    private static final String FIELD_INSTALL_TOOL_SHARE_ES = "ShareTextEs";
    private static final String FIELD_INSTALL_TOOL_SHARE = "ShareText";
    private static final String FIELD_INSTALL_TOOL_VERSION = "Version";
    private static final String FIELD_INSTALL_TOOL_V2URL = "V2Url";
    private static final String FIELD_INSTALL_TOOL_STATUS = "Status";
    private static final String FIELD_INSTALL_TOOL_COUNT = "Count";

    /**
     * Get Configuration
     * Getting all the support configurations, such as ad loading page, etc.
     *
     * @param findCallback Get Configuration.
     */
    public static void getConfiguration(FindCallback<ParseObject> findCallback) {

        // Get the configuration from Parse
        ParseQuery<ParseObject> parseQuery = ParseQuery.getQuery(CLASS_SETTINGS);
        // The caller keeps only the first returned row, so any extra rows for this app are
        // ignored.
        parseQuery.whereEqualTo(FIELD_FILTER, APP_NAME);

        // Run the query
        parseQuery.findInBackground(findCallback);

    }

    /**
     * Get Featured Data
     * Shows all the featured apps that need to be featured first.
     *
     * @param findCallback Get featured data.
     */
    public static void getFeaturedData(FindCallback<ParseObject> findCallback) {

        // Choose the default language
        String className = CLASS_DATA_EN;
        // If running on an ES device, use the ES list
        if (Locale.getDefault().getLanguage().contains("es")
                || Locale.getDefault().getLanguage().contains("ES")) {
            // A language code containing "es" selects the Spanish class. Every other language
            // falls back to English. The other language checks in this class use the same rule.
            className = CLASS_DATA_ES;
        }

        // Get featured data
        ParseQuery<ParseObject> parseQuery = ParseQuery.getQuery(className);
        // Get all the featured data, sorted by priority
        parseQuery.whereEqualTo(FIELD_FEATURED, true);
        // Highest AppFeaturedPriority comes first, and setAppList keeps that order at the top of
        // both lists.
        parseQuery.addDescendingOrder(FIELD_PRIORITY);

        // Run the query
        parseQuery.findInBackground(findCallback);

    }

    /**
     * Get Non Featured Data
     * Get all the non-featured data to show after in a randomized list.
     *
     * @param findCallback Get non featured data.
     */
    public static void getNonFeaturedData(FindCallback<ParseObject> findCallback) {

        // Choose the default language
        String className = CLASS_DATA_EN;
        // If running on an ES device, use the ES list
        if (Locale.getDefault().getLanguage().contains("es")
                || Locale.getDefault().getLanguage().contains("ES")) {
            className = CLASS_DATA_ES;
        }

        // Get non featured data
        ParseQuery<ParseObject> parseQuery = ParseQuery.getQuery(className);
        parseQuery.whereEqualTo(FIELD_FEATURED, false);
        // At most 60 non-featured rows are fetched. Featured rows get no explicit limit here.
        parseQuery.setLimit(QUERY_LIMIT);

        // Run the query
        parseQuery.findInBackground(findCallback);

    }

    /**
     * Get Featured App
     * Get the info of the featured app for the device language.
     *
     * @param findCallback Get featured app.
     */
    public static void getFeaturedApp(FindCallback<ParseObject> findCallback) {

        // Choose the default language
        String className = CLASS_FEATURED_APP_EN;
        // If running on an ES device, use the ES list
        if (Locale.getDefault().getLanguage().contains("es")
                || Locale.getDefault().getLanguage().contains("ES")) {
            className = CLASS_FEATURED_APP_ES;
        }

        // Get the featured app
        ParseQuery<ParseObject> parseQuery = ParseQuery.getQuery(className);
        // Only the entry for this app
        parseQuery.whereEqualTo(FIELD_FILTER, APP_NAME);

        // Run the query
        parseQuery.findInBackground(findCallback);

    }

    /**
     * Get Install Tool Data
     * Get the install tool settings for this app.
     *
     * @param findCallback Get the install tool.
     */
    public static void getInstallTool(FindCallback<ParseObject> findCallback) {

        // Get install tool data
        ParseQuery<ParseObject> parseQuery = ParseQuery.getQuery(CLASS_INSTALL_TOOL);
        // Get the install tool
        parseQuery.whereEqualTo(FIELD_FILTER, APP_NAME);

        // Run the query
        parseQuery.findInBackground(findCallback);

    }

    /**
     * Set App List
     * Initialize the list that will hold the apps
     *
     * @param context         needed for the own package name.
     * @param featuredAppList needed for featured apps.
     * @param nonFeaturedList needed for not featured apps.
     */
    public static void setAppList(Context context, List<ParseObject> featuredAppList,
                                  List<ParseObject> nonFeaturedList) {

        // Create a new lists
        List<ParseObject> nonShuffledList = new ArrayList<>();
        // Collects the featured apps that pass the package filter. They are later put in front of
        // both the shuffled and the unshuffled list.
        List<ParseObject> finalList = new ArrayList<>();

        // If there are featured apps, add them to the list and move them on top
        if (featuredAppList != null) {
            // ParseObject.getString returns null when AppUrl is missing, and contains() then
            // throws. The catch leaves out only that row; the featured entries after it stay.
            for (ParseObject object : featuredAppList) {
                try {
                    // An entry whose URL contains this app's own package name is left out, so the
                    // list never lists the running app.
                    if (!object.getString(FIELD_URL).contains(context.getPackageName())) {
                        finalList.add(object);
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
        }
        // If there are non featured apps, keep an unshuffled copy and shuffle them
        if (nonFeaturedList == null) {
            // With no non-featured result, a fresh empty list lets the addAll calls below still
            // run. The featured apps then form the whole list.
            nonFeaturedList = new ArrayList<>();
        } else {
            // The copy must be taken before the shuffle. Taking it afterwards would lose the query
            // order kept in appNonShuffleList.
            nonShuffledList.addAll(nonFeaturedList);
            // Shuffles the caller's list in place, and that same list becomes appList.
            Collections.shuffle(nonFeaturedList);
        }
        // Put the featured apps on top
        nonShuffledList.addAll(0, finalList);
        nonFeaturedList.addAll(0, finalList);

        // Set the apps and the shuffled version
        appList = nonFeaturedList;
        appNonShuffleList = nonShuffledList;

    }

    /**
     * Get the ad banner status
     */
    public static boolean getAdBannerStatus() {
        return configuration != null
                && configuration.has(FIELD_AD_BANNER)
                && configuration.getBoolean(FIELD_AD_BANNER);
    }

    /**
     * Get the ad loading status
     */
    public static boolean getAdLoadingStatus() {
        return configuration != null
                && configuration.has(FIELD_AD_LOADING)
                && configuration.getBoolean(FIELD_AD_LOADING);
    }

    /**
     * Get the ad views status
     */
    public static boolean getAdViewsStatus(int position) {
        // True every AdListCount positions, counting position 0. With a count of 3, positions 0,
        // 3, 6 return true and 1, 2, 4 return false. The count must be nonzero for the modulus.
        return configuration != null
                && configuration.has(FIELD_AD_VIEWS_STATUS)
                && configuration.getBoolean(FIELD_AD_VIEWS_STATUS)
                && position % configuration.getInt(FIELD_AD_VIEWS_COUNT) == 0;
    }

    /**
     * Get the related ad status
     */
    public static boolean getAdRelatedStatus(int position) {
        return configuration != null
                && configuration.has(FIELD_AD_RELATED_STATUS)
                && configuration.getBoolean(FIELD_AD_RELATED_STATUS)
                && position % configuration.getInt(FIELD_AD_RELATED_COUNT) == 0;
    }

    /**
     * Get the rate open status
     */
    public static boolean getRateOpenStatus(int position) {
        return configuration != null
                && configuration.getBoolean(FIELD_RATE_OPEN_STATUS)
                && position % configuration.getInt(FIELD_RATE_OPEN_COUNT) == 0;
    }

    /**
     * Get the rate views status
     */
    public static boolean getRateViewsStatus(int position) {
        return configuration != null
                && configuration.getBoolean(FIELD_RATE_VIEWS_STATUS)
                && position % configuration.getInt(FIELD_RATE_VIEWS_COUNT) == 0;
    }

    /**
     * Get the rate related status
     */
    public static boolean getRateRelatedStatus(int position) {
        return configuration != null
                && configuration.getBoolean(FIELD_RATE_VIEWS_STATUS)
                && position % configuration.getInt(FIELD_RATE_RELATED_COUNT) == 0;
    }

    /**
     * Get the install tool status
     */
    public static boolean getInstallToolStatus(int position) {
        // Same spacing rule driven by the install tool's Count field. With a count of 5, positions
        // 0, 5, 10 return true.
        return installTool != null
                && installTool.getBoolean(FIELD_INSTALL_TOOL_STATUS)
                && position % installTool.getInt(FIELD_INSTALL_TOOL_COUNT) == 0;
    }

    /**
     * Displays the correct language for rate preview
     */
    public static String getRateMessage() {
        // Stays null when the settings row has not been loaded. It is also null when the row lacks
        // the text for the chosen language.
        String message = null;
        if (configuration != null) {
            // Check for ES language first
            if (Locale.getDefault().getLanguage().contains("es")
                    || Locale.getDefault().getLanguage().contains("ES")) {
                message = configuration.getString(FIELD_RATE_MESSAGE_ES);

                // Else check for the EN
            } else {
                message = configuration.getString(FIELD_RATE_MESSAGE_EN);
            }
        }
        return message;
    }

    /**
     * Get App position
     */
    public static int getAppPosition(String appName) {
        // Zero is returned both for a match at index 0 and for no match or no list, so callers
        // cannot tell these cases apart.
        int position = 0;
        if (appList != null) {
            for (int i = 0; i < appList.size(); i++) {
                // The loop stops at the first entry with this AppName, so later duplicates are
                // never returned.
                if (appList.get(i).getString(FIELD_APP_NAME).equals(appName)) {
                    position = i;
                    break;
                }
            }
        }
        return position;
    }

    /**
     * Get hard cross promotion status
     */
    public static boolean getHardCrossPromotionStatus() {
        return configuration != null
                && configuration.has(FIELD_HARD_CROSS_PROMOTION)
                && configuration.getBoolean(FIELD_HARD_CROSS_PROMOTION);
    }

    /**
     * Get install tool title
     */
    public static String getInstallToolTitle() {
        String title = null;
        // Check for ES language first
        if (Locale.getDefault().getLanguage().contains("es")
                || Locale.getDefault().getLanguage().contains("ES")) {
            if (installTool != null && installTool.has(FIELD_INSTALL_TOOL_TITLE_ES)) {
                title = installTool.getString(FIELD_INSTALL_TOOL_TITLE_ES);
            }

            // Else check for the EN
        } else {
            if (installTool != null && installTool.has(FIELD_INSTALL_TOOL_TITLE)) {
                title = installTool.getString(FIELD_INSTALL_TOOL_TITLE);
            }
        }
        return title;
    }

    /**
     * Get install tool message
     */
    public static String getInstallToolMessage() {
        String message = null;
        // Check for ES language first
        if (Locale.getDefault().getLanguage().contains("es")
                || Locale.getDefault().getLanguage().contains("ES")) {
            if (installTool != null && installTool.has(FIELD_INSTALL_TOOL_MESSAGE_ES)) {
                message = installTool.getString(FIELD_INSTALL_TOOL_MESSAGE_ES);
            }

            // Else check for the EN
        } else {
            if (installTool != null && installTool.has(FIELD_INSTALL_TOOL_MESSAGE)) {
                message = installTool.getString(FIELD_INSTALL_TOOL_MESSAGE);
            }
        }
        return message;
    }

    /**
     * Get install tool button text
     */
    public static String getInstallToolButton() {
        String button = null;
        // Check for ES language first
        if (Locale.getDefault().getLanguage().contains("es")
                || Locale.getDefault().getLanguage().contains("ES")) {
            if (installTool != null && installTool.has(FIELD_INSTALL_TOOL_BUTTON_ES)) {
                button = installTool.getString(FIELD_INSTALL_TOOL_BUTTON_ES);
            }

            // Else check for the EN
        } else {
            if (installTool != null && installTool.has(FIELD_INSTALL_TOOL_BUTTON)) {
                button = installTool.getString(FIELD_INSTALL_TOOL_BUTTON);
            }
        }
        return button;
    }

    /**
     * Get install tool image URL
     */
    public static String getInstallToolImageUrl() {
        String image = null;
        if (installTool != null && installTool.has(FIELD_INSTALL_TOOL_IMAGE)) {
            image = installTool.getString(FIELD_INSTALL_TOOL_IMAGE);
        }
        return image;
    }

    /**
     * Get install tool share message
     */
    public static String getInstallToolShareMessage() {
        String message = null;
        // Check for ES language first
        if (Locale.getDefault().getLanguage().contains("es")
                || Locale.getDefault().getLanguage().contains("ES")) {
            if (installTool != null && installTool.has(FIELD_INSTALL_TOOL_SHARE_ES)) {
                message = installTool.getString(FIELD_INSTALL_TOOL_SHARE_ES);
            }

            // Else check for the EN
        } else {
            if (installTool != null && installTool.has(FIELD_INSTALL_TOOL_SHARE)) {
                message = installTool.getString(FIELD_INSTALL_TOOL_SHARE);
            }
        }
        return message;
    }

    /**
     * Get install tool version
     */
    public static Integer getInstallToolVersion() {
        // Null means the field or the row is missing, unlike a stored 0. intValue drops any
        // fraction, so 2.7 becomes 2.
        Integer version = null;
        if (installTool != null && installTool.has(FIELD_INSTALL_TOOL_VERSION)) {
            version = installTool.getNumber(FIELD_INSTALL_TOOL_VERSION).intValue();
        }
        return version;
    }

    /**
     * Get install tool v2 url
     */
    public static String getInstallToolV2Url() {
        String url = null;
        if (installTool != null && installTool.has(FIELD_INSTALL_TOOL_V2URL)) {
            url = installTool.getString(FIELD_INSTALL_TOOL_V2URL);
        }
        return url;
    }

}
