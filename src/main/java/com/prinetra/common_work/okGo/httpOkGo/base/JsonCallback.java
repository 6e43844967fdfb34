package com.prinetra.common_work.okGo.httpOkGo.base;

import android.text.TextUtils;
import android.widget.Toast;

import com.blankj.utilcode.util.Utils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Response;
import com.prinetra.common_work.constant.Constants;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

/**
 * OkGo callback that reads the reply as JSON into T, the type argument the subclass gives. A reply
 * whose code is not "200" becomes a BaseException with the server's code and message, and goes to
 * onError like a network or parse failure. onSuccess hands the body to afterConvertSuccess; both
 * run on the main thread.
 */
public abstract class JsonCallback<T> extends AbsCallback<T> {

    public abstract void afterConvertSuccess(T t);

    /**
     * When true, onError shows the message of a server error as a toast; subclasses that show
     * their own message return false.
     */
    public boolean showErrorFromServer() {
        return true;
    }

    @Override
    public T convertResponse(okhttp3.Response response) throws Exception {
        ResponseBody body = response.body();
        // An empty body parses to JsonNull, and getAsJsonObject then throws, so it reaches onError
        // like any parse failure.
        String json = body == null ? "" : body.string();
        JsonObject root = JsonParser.parseString(json).getAsJsonObject();
        JsonElement code = root.get("code");
        // Read as text, so both 200 and "200" pass.
        String codeText = code == null || code.isJsonNull() ? null : code.getAsString();
        if (!Constants.STATUS_OK.equals(codeText)) {
            JsonElement message = root.get("message");
            // A message that is an object or array gives a null message, so no toast is shown.
            throw new BaseException(codeText, message != null && message.isJsonPrimitive() ? message.getAsString() : null);
        }
        // The body is parsed a second time, whole, into T.
        return GsonConvert.fromJson(json, resultType());
    }

    /**
     * T as the nearest parameterized superclass names it, e.g. JavaBaseBean<LoginBean>.
     */
    private Type resultType() {
        Type type = getClass().getGenericSuperclass();
        // Climbs past plain subclasses. For B extends A and A extends JsonCallback<X>, the loop
        // stops at JsonCallback<X>.
        while (!(type instanceof ParameterizedType)) {
            type = ((Class<?>) type).getGenericSuperclass();
        }
        // The first type argument of that superclass is taken as T.
        return ((ParameterizedType) type).getActualTypeArguments()[0];
    }

    @Override
    public void onSuccess(Response<T> response) {
        afterConvertSuccess(response.body());
    }

    @Override
    public void onError(Response<T> response) {
        Throwable exception = response == null ? null : response.getException();
        // Only server errors are toasted; network and parse failures are left to subclasses.
        if (exception instanceof BaseException && showErrorFromServer() && !TextUtils.isEmpty(exception.getMessage())) {
            Toast.makeText(Utils.getApp(), exception.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
