package common.check.tool

object PhoneUtils {
    /** A mainland mobile number: 1, then 3 to 9, then nine more digits. */
    fun isValidPhone(phone: String?): Boolean = phone != null && Regex("1[3-9]\\d{9}").matches(phone)
}
