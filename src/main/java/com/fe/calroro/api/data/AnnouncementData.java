/*
 * Models an announcement payload that Gson fills from JSON: a top-level "data" list of DataBean
 * entries, each holding display content, an appearance rule and a list of buttons. Enum constants
 * are matched to lowercase JSON strings through @SerializedName, so the wire values and the Java
 * names differ. The getExpression methods nest: DataBean's version writes its own fields, then
 * appends the appearance's text and each button's text to build one multi-line debug string. Every
 * class is Serializable, nested beans included, because Java serialization of a DataBean also has
 * to write its appearance and button objects.
 */
package com.fe.calroro.api.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class AnnouncementData implements Serializable {
    /**
     * Stays null when the JSON has no "data" key, so callers of getData must handle null as well
     * as an empty list.
     */
    @SerializedName("data")
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Gson's default enum handling yields null for a JSON string that matches neither "go_to" nor
     * "close".
     */
    public enum ButtonAction {
        @SerializedName(value = "go_to") GOTO, //跳轉
        @SerializedName(value = "close") CLOSE //關閉
    }

    /**
     * INVALID has no JSON alias; AppearanceBean.getAction substitutes it whenever the parsed
     * action is null, so callers never receive null from that getter.
     */
    public enum AppearanceAction {
        @SerializedName(value = "once") ONCE, //只出現單次
        @SerializedName(value = "session_once") SESSION_ONCE, //同次登入顯示一次
        @SerializedName(value = "repeat") REPEAT, //不限次數顯示
        INVALID
    }

    public enum ContentType {
        @SerializedName(value = "link") LINK,
        @SerializedName(value = "text") TEXT,
        @SerializedName(value = "image") IMAGE
    }

    public static class DataBean implements Serializable {
        @SerializedName(value = "id") private String id;
        @SerializedName(value = "appearance") private AppearanceBean appearance;
        @SerializedName(value = "title") private String title;
        /**
         * Null when the JSON value is missing or is not one of "link", "text" or "image".
         */
        @SerializedName(value = "content_type") private ContentType contentType;
        @SerializedName(value = "content") private String content;
        @SerializedName(value = "show_place") private String showPlace;
        @SerializedName(value = "screen_size") private String screenSize;
        @SerializedName(value = "content_click") private String contentClick;
        @SerializedName(value = "buttons") private List<ButtonsBean> buttons;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public ContentType getContentType() {
            return contentType;
        }

        public String getContent() {
            return content;
        }

        public String getShowPlace() {
            return showPlace;
        }

        public String getScreenSize() {
            return screenSize;
        }

        public String getContentClick() {
            return contentClick;
        }

        public AppearanceBean getAppearance() {
            return appearance;
        }

        public List<ButtonsBean> getButtons() {
            return buttons;
        }

        /**
         * A DataBean whose only button is a close button yields "\nid:...\n" through
         * "screenSize:...\n", then the appearance lines, then "Button[0]:ButtonAction ->
         * action:CLOSE\n...url:null\n\n", with the doubled newline coming from the button text's
         * own trailing newline.
         */
        public String getExpression() {
            StringBuilder sb = new StringBuilder();
            AppearanceBean appearanceData = getAppearance();
            List<ButtonsBean> buttons = getButtons();

            sb.append("\n");
            sb.append("id:").append(getId()).append("\n");
            sb.append("title:").append(getTitle()).append("\n");
            sb.append("content:").append(getContent()).append("\n");
            // Prints the enum constant name, such as LINK, not the JSON value "link"; a null field
            // prints as "null".
            sb.append("contentType:").append(getContentType()).append("\n");
            sb.append("contentClick:").append(getContentClick()).append("\n");
            sb.append("showPlace:").append(getShowPlace()).append("\n");
            sb.append("screenSize:").append(getScreenSize()).append("\n");

            if (appearanceData != null) {
                // Calling this has a side effect: a null appearance action is overwritten with
                // INVALID.
                sb.append(appearanceData.getExpression());
            }

            if (buttons != null && !buttons.isEmpty()) {
                int size = buttons.size();
                for (int i = 0; i < size; i++) {
                    ButtonsBean btnData = buttons.get(i);
                    // Null entries are skipped but i still advances, so labels keep list
                    // positions: with [null, b], only "Button[1]" is printed.
                    if (btnData != null) {
                        sb.append("Button[" + i +"]:").append(btnData.getExpression()).append("\n");
                    }
                }
            }

            return sb.toString();
        }


        public static class ButtonsBean implements Serializable {
            @SerializedName(value = "action") private ButtonAction action;
            @SerializedName(value = "text") private String text;
            @SerializedName(value = "url") private String url;

            public ButtonAction getAction() {
                return action;
            }

            public String getText() {
                return text;
            }

            public String getUrl() {
                return url;
            }

            public String getExpression() {
                StringBuilder sb = new StringBuilder();
                sb.append("ButtonAction -> action:").append(getAction()).append("\n");
                sb.append("ButtonAction -> text:").append(getText()).append("\n");
                sb.append("ButtonAction -> url:").append(getUrl()).append("\n");
                return sb.toString();
            }

        }


        public static class AppearanceBean implements Serializable {
            @SerializedName(value = "action") private AppearanceAction action;
            /**
             * Date and duration are kept as raw strings; nothing in this class parses or validates
             * them.
             */
            @SerializedName(value = "start_date") private String startDate;
            @SerializedName(value = "duration_days") private String durationDays;

            public AppearanceAction getAction() {
                // Writes INVALID back into the field, so later reads, getExpression output and any
                // re-serialization all see INVALID instead of null.
                if (action == null) {
                    action = AppearanceAction.INVALID;
                }
                return action;
            }

            public String getStartDate() {
                return startDate;
            }

            public String getDurationDays() {
                return durationDays;
            }

            public String getExpression() {
                StringBuilder sb = new StringBuilder();
                sb.append("AppearanceBean -> action:").append(getAction()).append("\n");
                sb.append("AppearanceBean -> startDate:").append(getStartDate()).append("\n");
                sb.append("AppearanceBean -> durationDays:").append(getDurationDays()).append("\n");
                return sb.toString();
            }
        }
    }
}
