/*
 * A Gson type token whose subclass keeps the List<TimePeriod> generic type for deserialization.
 */
package com.prinetra.yyxyparents.ui.activity

import com.google.gson.reflect.TypeToken
import com.prinetra.yyxyparents.bean.TimePeriod

class TimePeriodListToken : TypeToken<List<TimePeriod>>()
