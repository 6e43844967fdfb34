package app.base.wrapper

import lib.generic.GenericType

/**
 * 通用包装泛型。
 */
class GenericWrapper<T> : GenericType<T>()
