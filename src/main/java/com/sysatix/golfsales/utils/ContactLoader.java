/*
 * Reads every phone-number row from the device contacts provider and builds one ContactInfo per
 * contact id, holding the name, a cleaned number and the photo id. A SparseArray keyed by contact
 * id remembers the numbers already seen, so extra rows for the same contact update the existing
 * entry instead of adding another. A null context gives an empty list, while a query that returns
 * no cursor gives null, so callers must handle both.
 */
package com.sysatix.golfsales.utils;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.util.SparseArray;

import com.sysatix.golfsales.model.ContactInfo;

import java.util.ArrayList;
import java.util.List;

public class ContactLoader {

    public static List<ContactInfo> loadPhoneContacts(Context context) {
        if (context == null) {
            return new ArrayList<>();
        }

        SparseArray<String> contactSet = new SparseArray<>();
        String[] projection = new String[]{
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                ContactsContract.CommonDataKinds.Phone.NUMBER,
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.PHOTO_ID};
        Cursor cursor = context.getContentResolver().query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection, null, null, null);

        if (cursor == null) {
            return null;
        }

        List<ContactInfo> list = new ArrayList<>();
        try {
            list.clear();
            while (cursor.moveToNext()) {
                // Column indexes follow the order of the projection array above.
                int id = cursor.getInt(0);
                String phone = cursor.getString(1);
                String name = cursor.getString(2);
                int avatarId = cursor.getInt(3);
                phone = phone.replaceAll(" ", "");
                phone = phone.replaceAll("-", "");
                int len = phone.length();
                // keep only the last 11 digits of a mainland mobile number with a country code prefix
                if (len > 11 && phone.matches("^(?:\\+?86)?1(?:3\\d{3}|5[^4\\D]\\d{2}|8\\d{3}|7(?:[35678]\\d{2}|4(?:0\\d|1[0-2]|9\\d))|9[189]\\d{2}|66\\d{2})\\d{6}$")) {
                    // Example: "+8613812345678" has length 14, and substring(3, 14) keeps
                    // "13812345678".
                    phone = phone.substring(len - 11, len);
                }
                // For a repeat id, the new number is put in front of the stored ones. If
                // "13800000000" was stored and "13900000000" arrives, the set holds
                // "13900000000;13800000000" and the entry's tel becomes "13900000000".
                if (contactSet.get(id) != null) {
                    phone = phone + ";" + contactSet.get(id);
                    contactSet.put(id, phone);
                    if (phone.indexOf(";") > 0)
                        phone = phone.substring(0, phone.indexOf(";"));
                    for (ContactInfo contactData : list) {
                        if (contactData.id == id) {
                            contactData.tel = phone;
                            break;
                        }
                    }
                    continue;
                }
                contactSet.put(id, phone);
                ContactInfo contactInfo = new ContactInfo();
                contactInfo.id = id;
                contactInfo.name = name;
                contactInfo.tel = phone;
                contactInfo.avatarId = avatarId;
                list.add(contactInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing in finally releases the cursor even after an exception.
            cursor.close();
        }
        return list;
    }
}
