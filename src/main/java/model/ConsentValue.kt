package model

/** One consent answer; [value] is its character in the privacy string. */
enum class ConsentValue(val value: Char) {
    YES('Y'), NO('N'), NOT_APPLICABLE('-')
}
