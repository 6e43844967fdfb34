package app.base.wrapper

import com.google.gson.reflect.TypeToken as GenericType

/**
 * 通用包装泛型。
 */
class GenericWrapper<T> : GenericType<T>()
