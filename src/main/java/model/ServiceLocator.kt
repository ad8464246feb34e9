package model

/** The CCPA labels of the portal's "usp*" keys. */
data class ServiceLocator(
    val suppressCcpaLinks: Boolean = false,
    val ccpaLinkTitleLabel: String = "",
    val ccpaLinkDeletePerDataLabel: String = "",
    val ccpaLinkObtainIdLabel: String = "",
    val ccpaBodyTitle: String = "",
    val ccpaBodyText: List<String> = emptyList(),
    val ccpaLinkDeletePerDataUrl: String = "",
    val ccpaLinkObtainIdUrl: String = "",
    val ccpaLinkTitleUrl: String = ""
)
