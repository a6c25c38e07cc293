/*
 * Feedback fields with setters only; nothing here reads them back, so the serializer gets them
 * straight from the fields.
 */
package com.pleod.vbnjee.lsdkdk

/** Body of the feedback call; Gson sends the fields under these names. */
class FeedbackRequest {
    private var appSource: String? = null
    private var appVersion: String? = null
    private var deviceId: String? = null
    private var content: String? = null
    private var contactInformation: String? = null
    /**
     * Stays 1 unless setFeedbackType is called.
     */
    private var feedbackType: Int = 1

    fun setAppSource(v: String) { appSource = v }
    fun setAppVersion(v: String) { appVersion = v }
    fun setDeviceId(v: String) { deviceId = v }
    fun setContent(v: String) { content = v }
    fun setContactInformation(v: String) { contactInformation = v }
    fun setFeedbackType(v: Int) { feedbackType = v }
}
