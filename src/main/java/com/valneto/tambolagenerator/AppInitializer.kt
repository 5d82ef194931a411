/*
 * Each public method maps one moment in the app to a fixed event name and hands it to log, which
 * sends it through the analytics object from AppGlobals. Only the scan and link events carry a
 * count.
 */
package com.valneto.tambolagenerator

import android.os.Bundle

/**
 * Logs one analytics event per call, with the ticket count where one is given.
 */
object AppInitializer {
    /**
     * A Bundle is always built and sent, and it is empty when count is null. A count of 0 is still
     * put, since only null skips it.
     */
    private fun log(event: String, count: Int? = null) {
        val params = Bundle()
        if (count != null) {
            params.putInt("count", count)
        }
        AppGlobals.getAnalytics().logEvent(event, params)
    }

    fun initialize() = log("initialize")

    fun onHomeCreated() = log("home_created")

    fun onOwnTicketsOpened() = log("own_tickets_opened")

    fun onUpdateRestart() = log("update_restart")

    fun onFeedbackDialog() = log("feedback_dialog")

    fun onRatingDialog() = log("rating_dialog")

    fun onFeedbackEmail() = log("feedback_email")

    fun onPlayStoreOpened() = log("play_store_opened")

    fun onTbhClicked() = log("tbh_clicked")

    fun onTicketsScanned(count: Int) = log("tickets_scanned", count)

    fun onTicketsLinkOpened(count: Int) = log("tickets_link_opened", count)

    fun onViewTickets() = log("view_tickets")
}
