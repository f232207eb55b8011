/*
 * Bundles a fixed set of string fields and two extension lists into one immutable value with no
 * logic of its own.
 */
package com.jaltalin.linkus.demo

/**
 * Only checkout_date_time may be null; the show_ flags are strings, not booleans, so callers
 * compare text, and generated equality, copy and componentN follow this parameter order.
 */
data class LoginData(
    val room_no: String,
    val property_id: String,
    val default_msg: String,
    val room_pos_url: String,
    val pos_service_url: String,
    val receiver_id: String,
    val sender_id: String,
    val room_id: String,
    val guest_name: String,
    val checkin_date_time: String,
    val checkout_date_time: String?,
    val login_code: String,
    val local_sip_extension: String,
    val assigned_ext: List<AssignedExt>,
    val unassigned_ext: List<UnassignedExt>,
    val access_token: String,
    val wifi_qr_code: String,
    val room_qr_code: String,
    val room_guest_name: String,
    val hotel_service_url: String,
    val show_chat: String,
    val show_contact_for_room_assistance: String,
    val show_call_for_room_service: String,
    val show_room_wifi: String
)
