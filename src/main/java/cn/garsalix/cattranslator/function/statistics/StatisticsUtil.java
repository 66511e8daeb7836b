/*
 * Turns the page lifecycle of activities, fragments and dialogs into paired start and end events
 * carrying the page name, and sends plain events with an optional label, all through FireBaseUtil.
 * init has to run first, since FireBaseUtil drops every event until it has an analytics instance.
 * Each report builds a new Bundle, so no parameters carry over between calls.
 */
package cn.garsalix.cattranslator.function.statistics;

import android.content.Context;
import android.os.Bundle;

import cn.garsalix.cattranslator.base.BaseActivity;
import cn.garsalix.cattranslator.base.dialog.BaseDialog;
import cn.garsalix.cattranslator.base.fragment.BaseFragment;
import cn.garsalix.cattranslator.function.statistics.firebase.FireBaseUtil;

/**
 * Page and event reports. Pages (activities, fragments, dialogs) are named by their getName().
 */
public class StatisticsUtil {

    /**
     * A resume or show sends page_start and the matching pause or dismiss sends page_end, both
     * with the page name under "page", so the two can be paired by name.
     */
    public static final String EVENT_PAGE_START = "page_start";
    public static final String EVENT_PAGE_END = "page_end";
    public static final String PARAM_PAGE = "page";
    public static final String PARAM_LABEL = "label";

    public static void init(Context context) {
        FireBaseUtil.init(context);
    }

    public static void onActivityResume(BaseActivity activity) {
        onPage(EVENT_PAGE_START, activity.getName());
    }

    public static void onActivityPause(BaseActivity activity) {
        onPage(EVENT_PAGE_END, activity.getName());
    }

    public static void onFragmentResume(BaseFragment fragment) {
        onPage(EVENT_PAGE_START, fragment.getName());
    }

    public static void onFragmentPause(BaseFragment fragment) {
        onPage(EVENT_PAGE_END, fragment.getName());
    }

    public static void onDialogShow(BaseDialog dialog) {
        onPage(EVENT_PAGE_START, dialog.getName());
    }

    public static void onDialogDismiss(BaseDialog dialog) {
        onPage(EVENT_PAGE_END, dialog.getName());
    }

    /**
     * With no label the event is sent with an empty Bundle instead of null.
     */
    public static void onEvent(Context context, String event) {
        FireBaseUtil.logEvent(event, new Bundle());
    }

    public static void onEvent(Context context, String event, String label) {
        Bundle params = new Bundle();
        params.putString(PARAM_LABEL, label);
        FireBaseUtil.logEvent(event, params);
    }

    /**
     * The six lifecycle hooks all report through this method.
     */
    private static void onPage(String event, String page) {
        Bundle params = new Bundle();
        params.putString(PARAM_PAGE, page);
        FireBaseUtil.logEvent(event, params);
    }
}
