/*
 * Parses HelpItem entries from the R.xml.help resource on a background thread. On the main thread
 * it then gives them to InfoActivity, refreshes the list and shows it. Cancellation is checked
 * before parsing starts and before each parser event, and either check yields a null result. A
 * null or empty result leaves the activity untouched.
 */
package com.valmenix.relaxtime.ui;

import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.os.AsyncTask;

import com.valmenix.relaxtime.R;
import com.valmenix.relaxtime.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

final class LoadHelpItemsTask extends AsyncTask<Void, Void, List<InfoActivity.HelpItem>> {

    @Override
    protected List<InfoActivity.HelpItem> doInBackground(Void ignored[]) {
        return this.loadHelpItems();
    }

    @Override
    protected void onPostExecute(List<InfoActivity.HelpItem> result) {
        super.onPostExecute(result);
        // Only a live, non-empty result replaces helpItems. A cancelled run or an XML with no
        // items therefore keeps whatever list the activity already had.
        if (!isCancelled() && result != null && !result.isEmpty()) {
            activity.helpItems = result;
            activity.refreshList();
            activity.showHelpItems();
        }
    }

    /**
     * Returns null when cancelled. Otherwise it returns a list that may be partial if parsing
     * throws, because items added before the exception remain in the result.
     */
    private List<InfoActivity.HelpItem> loadHelpItems() {
        List<InfoActivity.HelpItem> result = null;
        if (isCancelled()) {
            result = null;
        } else {
            result = new ArrayList<InfoActivity.HelpItem>();
            Resources resources = activity.getResources();
            try {
                InfoActivity.HelpItem helpItem = null;
                XmlResourceParser parser = resources.getXml(R.xml.help);
                int eventType = parser.getEventType();

                while (eventType != XmlPullParser.END_DOCUMENT) {
                    String attrName, attrValue;
                    if (isCancelled()) {
                        result = null;
                        break;
                    }
                    int attrCount;
                    switch (eventType) {
                        case XmlPullParser.START_TAG:
                            // Each "item" start tag (matched ignoring case) begins a new HelpItem.
                            // The attributes that follow are read into it.
                            if (parser.getName().equalsIgnoreCase("item")) {
                                helpItem = activity.new HelpItem();
                            }
                            attrCount = parser.getAttributeCount();
                            // The attribute names text, url and name are matched ignoring case.
                            // Other attributes are skipped, and a repeated attribute keeps its
                            // last value.
                            for (int i = 0; i < attrCount; i++) {
                                attrName = parser.getAttributeName(i);
                                attrValue = parser.getAttributeValue(i);
                                if (attrName.equalsIgnoreCase("text")) {
                                    helpItem.text = attrValue;
                                } else if (attrName.equalsIgnoreCase("url")) {
                                    helpItem.url = attrValue;
                                } else if (attrName.equalsIgnoreCase("name")) {
                                    helpItem.name = attrValue;
                                }
                            }
                            break;
                        case XmlPullParser.END_TAG:
                            if (parser.getName().equalsIgnoreCase("item")) {
                                // The item is added only when its end tag closes it. The reference
                                // is then cleared so later tags cannot change an item already in
                                // the list.
                                result.add(helpItem);
                                helpItem = null;
                            }
                            break;
                        default:
                            break;
                    }
                    eventType = parser.next();
                }
                parser.close();
            } catch (Exception exception) {
                LogUtil.printExceptionStackTrace(exception);
            }
        }
        return result;
    }

    LoadHelpItemsTask(InfoActivity activity) {
        this.activity = activity;
    }

    final InfoActivity activity;

}
