/*
 * Turns vCard text into a contacts insert Intent. parse flattens the card into one string per
 * property name, and handleVCard copies the known names into Insert extras, with URL sent as a
 * Website data row. The intent carries FLAG_ACTIVITY_NEW_TASK so that a context other than an
 * activity can start it; a device with no contacts app only logs.
 */
package com.milenex.smarthologram.scan

import android.content.ActivityNotFoundException
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.provider.ContactsContract
import com.milenex.utils.Logger

/**
 * Saves a scanned vCard as a contact: the card's fields fill the contacts app's insert screen,
 * where the user confirms.
 */
class ContactHandler(private val context: Context) {

    fun handleVCard(vCard: String) {
        val fields = parse(vCard)
        val intent = Intent(ContactsContract.Intents.Insert.ACTION).apply {
            type = ContactsContract.RawContacts.CONTENT_TYPE
            fields["FN"]?.let { putExtra(ContactsContract.Intents.Insert.NAME, it) }
            fields["ORG"]?.let { putExtra(ContactsContract.Intents.Insert.COMPANY, it) }
            fields["TITLE"]?.let { putExtra(ContactsContract.Intents.Insert.JOB_TITLE, it) }
            fields["TEL"]?.let { putExtra(ContactsContract.Intents.Insert.PHONE, it) }
            fields["EMAIL"]?.let { putExtra(ContactsContract.Intents.Insert.EMAIL, it) }
            fields["ADR"]?.let { putExtra(ContactsContract.Intents.Insert.POSTAL, it) }
            fields["NOTE"]?.let { putExtra(ContactsContract.Intents.Insert.NOTES, it) }
            fields["URL"]?.let { url ->
                val website = ContentValues().apply {
                    put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Website.CONTENT_ITEM_TYPE)
                    put(ContactsContract.CommonDataKinds.Website.URL, url)
                }
                putParcelableArrayListExtra(ContactsContract.Intents.Insert.DATA, arrayListOf(website))
            }
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Logger.error("연락처 앱 없음: ${e.message}")
        }
    }

    /**
     * The first value of each property, by name without its parameters: "TEL;TYPE=CELL:010" gives
     * TEL = "010". N is used for FN when the card has no FN; ADR's parts are joined with spaces.
     */
    private fun parse(vCard: String): Map<String, String> {
        val fields = linkedMapOf<String, String>()
        // CRLF becomes LF first, then a newline followed by a space is removed, joining folded
        // lines: "NOTE:ab\n cd" reads as NOTE:abcd.
        vCard.replace("\r\n", "\n").replace("\n ", "").lines().forEach { line ->
            val colon = line.indexOf(':')
            // A line without a colon, or one starting with a colon, is skipped.
            if (colon <= 0) return@forEach
            // Parameters after ';' are dropped and the name is upper-cased, but a group prefix
            // stays: "item1.TEL;TYPE=x" gives ITEM1.TEL, which never matches TEL.
            val name = line.substring(0, colon).substringBefore(';').uppercase()
            val value = line.substring(colon + 1).trim()
            if (value.isEmpty() || name == "BEGIN" || name == "END" || name == "VERSION") return@forEach
            // N parts come reversed, with blanks dropped first, so "A;B;;;" becomes "B A"; ADR
            // keeps its order, so "a;b;;c" gives "a b c".
            val text = when (name) {
                "N" -> value.split(';').filter { it.isNotBlank() }.reversed().joinToString(" ")
                "ADR" -> value.split(';').filter { it.isNotBlank() }.joinToString(" ")
                else -> value
            }
            // Empty values were skipped above, so a blank first TEL does not block a later filled
            // one; after that, only the first value of each name is kept.
            fields.putIfAbsent(name, text)
        }
        fields["N"]?.let { fields.putIfAbsent("FN", it) }
        return fields
    }
}
