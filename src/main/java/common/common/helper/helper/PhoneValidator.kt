package common.common.helper.helper

object PhoneValidator {
    /** A mainland China mobile number: 11 digits starting with 13-19. */
    fun isValidPhone(s: String): Boolean = Regex("1[3-9]\\d{9}").matches(s)
}
