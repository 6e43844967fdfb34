/*
 * Holds one child's profile as plain data: identity, avatar, class, grade and organization values
 * plus a related user and relation type, all as nullable strings.
 */
package com.prinetra.yyxyparents.bean

/**
 * Omitted arguments become empty strings, but null is still accepted, so readers must handle both.
 */
data class ChildrenInfoBean(
    val birthday: String? = "",
    val isGraduate: String? = "",
    val code: String? = "",
    val gender: String? = "",
    val className: String? = "",
    val relType: String? = "",
    val relUserName: String? = "",
    val orgId: String? = "",
    val classId: String? = "",
    val gradeShortName: String? = "",
    val orgShortName: String? = "",
    val classSort: String? = "",
    val gradeName: String? = "",
    val gradeId: String? = "",
    val orgName: String? = "",
    val parentAvatar: String? = "",
    val stuTypeName: String? = "",
    val avatar: String? = "",
    val classShortName: String? = "",
    val userName: String? = "",
    val userId: String? = "",
    val gradeSort: String? = "",
    val stuType: String? = "",
    val stuTypeId: String? = "",
    val gradeCode: String? = "",
    val relUserId: String? = "",
)
