/*
 * Each constant keeps in type the number the profile reads and sends.
 */
package com.lormetia.soda.entity

/**
 * The ordinal of each constant equals its type, the numeric sex the server sends.
 */
enum class UserSex(val type: Int) {
    USER_SEX_UNSPECIFIED(0),
    USER_SEX_MALE(1),
    USER_SEX_FEMALE(2)
}
