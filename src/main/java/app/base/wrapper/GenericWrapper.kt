package app.base.wrapper

import com.google.gson.reflect.TypeToken

/**
 * 通用包装泛型。
 */
class GenericWrapper<T> : TypeToken<T>()
