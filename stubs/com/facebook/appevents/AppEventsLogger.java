// Stand-in for the Facebook SDK's AppEventsLogger: keeps every logged event (name and parameters, the value
// to sum under "_valueToSum") in `events` instead of sending it; a purchase is event "fb_mobile_purchase".
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;

import java.math.BigDecimal;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Currency;
import java.util.List;
import java.util.Map;

public class AppEventsLogger {
    public static final List<Map.Entry<String, Bundle>> events = new ArrayList<>();

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName, Bundle parameters) {
        events.add(new AbstractMap.SimpleEntry<>(eventName, parameters == null ? new Bundle() : new Bundle(parameters)));
    }

    public void logEvent(String eventName, double valueToSum, Bundle parameters) {
        Bundle copy = parameters == null ? new Bundle() : new Bundle(parameters);
        copy.putDouble("_valueToSum", valueToSum);
        events.add(new AbstractMap.SimpleEntry<>(eventName, copy));
    }

    public void logPurchase(BigDecimal purchaseAmount, Currency currency, Bundle parameters) {
        Bundle copy = parameters == null ? new Bundle() : new Bundle(parameters);
        copy.putString("fb_currency", currency.getCurrencyCode());
        logEvent("fb_mobile_purchase", purchaseAmount.doubleValue(), copy);
    }
}
