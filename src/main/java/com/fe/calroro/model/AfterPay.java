/*
 * Holds post-payment event data parsed from JSON: event name, description, three URLs, the order
 * source and a nested EventText with two title/content pairs. There are no setters, so values come
 * from parsing. orderFrom defaults to Invalid. getExpression builds a debug dump and hands off to
 * EventText.getExpression when event text is present.
 */
package com.fe.calroro.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AfterPay implements Serializable {

    /**
     * JSON "1", "2" and "3" map to EStore, NoCreditStaging and GA. Invalid has no JSON value; it
     * serves only as the field default, so a missing orderFrom key leaves it in place.
     */
    public enum OrderFrom {
        @SerializedName("1") EStore,
        @SerializedName("2") NoCreditStaging,
        @SerializedName("3") GA,
        Invalid;
    }

    @SerializedName("eventName") private String eventName;
    @SerializedName("eventUrl") private String eventUrl;
    @SerializedName("description") private String description;
    /**
     * JSON "eventUrl2" is read back through getExtraInfoEventUrl.
     */
    @SerializedName("eventUrl2") private String eventExtraUrl;
    @SerializedName("orderFrom") private OrderFrom orderFrom = OrderFrom.Invalid;
    @SerializedName("eventText") private EventText eventText;
    @SerializedName("eventPageUrl") private String eventPageUrl;

    public static class EventText implements Serializable {

        /**
         * The keys eventText1 to eventText4 map in order to form 1 title, form 1 content, form 2
         * title and form 2 content.
         */
        @SerializedName("eventText1") private String form1Title;
        @SerializedName("eventText2") private String form1Content;
        @SerializedName("eventText3") private String form2Title;
        @SerializedName("eventText4") private String form2Content;

        public String getExpression() {
            StringBuilder builder = new StringBuilder();
            builder.append("Form1-Title:").append(getForm1Title()).append("\n");
            builder.append("Form1-Content:").append(getForm1Content()).append("\n");
            builder.append("Form2-Title:").append(getForm2Title()).append("\n");
            builder.append("Form2-Content:").append(getForm2Content()).append("\n");
            return builder.toString();
        }

        public String getForm1Content() {
            return form1Content;
        }

        public String getForm1Title() {
            return form1Title;
        }

        public String getForm2Content() {
            return form2Content;
        }

        public String getForm2Title() {
            return form2Title;
        }
    }

    /**
     * With this no-arg constructor Gson builds the object normally, so the Invalid default for
     * orderFrom is applied before parsing.
     */
    public AfterPay() {}

    public String getDescription() {
        return description;
    }

    public String getEventName() {
        return eventName;
    }

    public String getEventPageUrl() {
        return eventPageUrl;
    }

    public EventText getEventText() {
        return eventText;
    }

    public String getEventUrl() {
        return eventUrl;
    }

    public String getExpression() {
        StringBuilder builder = new StringBuilder();
        EventText eventText = getEventText();
        builder.append("OrderFrom:").append(getOrderFrom()).append("\n");
        builder.append("EventName:").append(getEventName()).append("\n");
        builder.append("Description:").append(getDescription()).append("\n");
        builder.append("Event-Url1:").append(getEventUrl()).append("\n");
        builder.append("Event-Url2:").append(getExtraInfoEventUrl()).append("\n");
        builder.append("EventPage-Url:").append(getEventPageUrl()).append("\n");
        // A missing event text prints as "EventText:null"; otherwise the nested dump is inlined.
        if (eventText == null) {
            builder.append("EventText:").append(eventText).append("\n");
        } else {
            builder.append("EventText:").append(eventText.getExpression()).append("\n");
        }
        return builder.toString();
    }

    public String getExtraInfoEventUrl() {
        return eventExtraUrl;
    }

    public OrderFrom getOrderFrom() {
        return orderFrom;
    }
}
