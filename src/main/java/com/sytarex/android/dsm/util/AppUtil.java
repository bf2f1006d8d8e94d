/*
 * Static helpers for device info, storage and contacts. getDeviceId and getUsername read values
 * kept through SpUtil under SpConstant keys, and writeLog appends to a text file on external
 * storage. insertConstacts ties the contact helpers together. It lists phone rows with
 * getAllAddressBooks, then reuses the raw contact whose name matches or creates one. It passes the
 * avatar address to getByte on a background task, inserts the photo afterwards, and adds the phone
 * number unless that contact already has it. Most methods print exceptions and return a fallback
 * rather than throwing.
 */
package com.sytarex.android.dsm.util;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;
import com.sytarex.android.dsm.app.BaseApplication;
import com.sytarex.android.dsm.constant.SpConstant;
import com.sytarex.android.dsm.entity.AddressBook;

import java.io.BufferedInputStream;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

/***
 * description ：通用的工具类
 */
public class AppUtil {

    /*获取deviceId*/
    public static String getDeviceId() {
        // The id is made once: an empty stored value is replaced by a random UUID, and the stored
        // value is then read back, so later calls return the same text until storage is cleared.
        if (TextUtils.isEmpty(SpUtil.getStr(SpConstant.UMENG_PUSH_TOKEN))) {
            SpUtil.putStr(SpConstant.UMENG_PUSH_TOKEN, UUID.randomUUID().toString());
        }
        return SpUtil.getStr(SpConstant.UMENG_PUSH_TOKEN);
    }

    public static void writeLog(String str) {
        try {
            // Each call opens the file in append mode and adds two lines, a timestamp ending in
            // milliseconds after a colon, then the text; an IOException is printed and that entry
            // is lost.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS");
            String path = Environment.getExternalStorageDirectory().getPath()
                    + "/testLog.txt";
            BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(
                    new FileOutputStream(path, true),
                    StandardCharsets.UTF_8));
            bw.write(sdf.format(System.currentTimeMillis())
                    + "\n");
            bw.write(str + "\n");
            bw.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static String getVerName() {
        // Stays empty when the package lookup throws, so callers get "" instead of an exception.
        String verName = "";
        try {
            verName = BaseApplication.getInstance().getPackageManager().getPackageInfo(
                    BaseApplication.getInstance().getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return verName;
    }

    public static String getPhoneModel() {
        return Build.BRAND + " " + Build.MODEL;
    }

    /*获取当前用户用户名*/
    public static String getUsername() {
        String result = "";
        // A missing LOGIN_TYPE counts as 0. Each account string is cut at its first semicolon, so
        // a stored "abc;xyz" gives "abc" and text without a semicolon comes back whole; a type
        // other than 0, 1 or 2 yields "".
        switch (SpUtil.getInt(SpConstant.LOGIN_TYPE, 0)) {
            case 0:
                result = SpUtil.getStr(SpConstant.ACCOUNT_STU);
                if (!TextUtils.isEmpty(result)) {
                    String[] split = result.split(";");
                    result = split[0];
                }
                break;
            case 1:
                result = SpUtil.getStr(SpConstant.ACCOUNT_JL);
                if (!TextUtils.isEmpty(result)) {
                    String[] split = result.split(";");
                    result = split[0];
                }
                break;
            case 2:
                result = SpUtil.getStr(SpConstant.ACCOUNT_JX);
                if (!TextUtils.isEmpty(result)) {
                    String[] split = result.split(";");
                    result = split[0];
                }
                break;
        }
        // A null account skips the split above, so this turns it into "" and the result is never
        // null.
        return result == null ? "" : result;
    }

    public static void requestPermission(String[] arrays, PermissionListener permissionListener) {
        PermissionsUtil.requestPermission(BaseApplication.getInstance().getApplicationContext(),
                permissionListener, arrays, false, null);
    }

    /**
     * Returns false only when an exception reaches the outer catch; the photo is inserted later by
     * a background task, so its outcome does not affect the result.
     */
    public static boolean insertConstacts(Context context, AddressBook addressBook) {
        try {
            List<AddressBook> addressBooks = getAllAddressBooks(context);
            long customerId = 0;
            List<String> phones = new ArrayList<>();
            // Names must match exactly. When several phone rows share the name, customerId keeps
            // the last one in the sorted list, and each matching number is collected with spaces
            // removed, so "123 4567" and "1234567" count as equal.
            for (AddressBook book : addressBooks) {
                if (book.getName().equals(addressBook.getName())) {
                    customerId = book.getCustomerId();
                    phones.add(book.getPhone().replaceAll(" ", ""));
                }
            }

            ContentValues values = new ContentValues();

            // Zero means no row had the name. An empty raw contact is inserted, its id is parsed
            // from the returned URI, and a name row is added under it; if insert returns no URI,
            // parseId throws and the method returns false.
            if (customerId == 0) {
                Uri rawContractUri = Uri.parse("content://com.android.contacts/raw_contacts");

                ContentResolver contentResolver = context.getContentResolver();
                Uri rawContactUri = contentResolver.insert(rawContractUri, values);
                customerId = ContentUris.parseId(rawContactUri);
                //然后就是插入name
                Uri dataUri = Uri.parse("content://com.android.contacts/data");
                values.put(ContactsContract.Data.RAW_CONTACT_ID, customerId);
                values.put(ContactsContract.Data.MIMETYPE, "vnd.android.cursor.item/name");
                values.put(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME,
                        addressBook.getName());
                contentResolver.insert(dataUri, values);
                values.clear();
            }

            /*插入头像*/
            try {
                if (!TextUtils.isEmpty(addressBook.getAvatar())) {
                    // Copied into an effectively final local for the anonymous task. The download
                    // runs in doInBackground and the insert in onPostExecute, where failures are
                    // only printed; a null array from a failed download is still put as the photo.
                    long finalCustomerId = customerId;
                    new AsyncTask<Void, Void, byte[]>() {

                        @Override
                        protected byte[] doInBackground(Void... voids) {
                            return getByte(addressBook.getAvatar());
                        }

                        @Override
                        protected void onPostExecute(byte[] bytes) {
                            try {
                                ContentValues values = new ContentValues();
                                values.clear();
                                values.put(ContactsContract.Data.RAW_CONTACT_ID, finalCustomerId);
                                values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE);
                                values.put(ContactsContract.CommonDataKinds.Photo.PHOTO, bytes);
                                context.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }.execute();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            /*插入电话号信息*/
            if (!phones.contains(addressBook.getPhone().replaceAll(" ", ""))) {
                values.clear();
                values.put(ContactsContract.Data.RAW_CONTACT_ID, customerId);
                values.put(ContactsContract.Data.MIMETYPE,
                        ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
                values.put(ContactsContract.CommonDataKinds.Phone.NUMBER,
                        addressBook.getPhone());
                values.put(ContactsContract.CommonDataKinds.Phone.TYPE,
                        ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);
                Uri phoneUri = Uri.parse("content://com.android.contacts/data");
                context.getContentResolver().insert(phoneUri, values);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    public static boolean isThePhoneExist(Context context, String mPhone) {
        boolean isHave = false;
        Cursor cursor = null;
        try {
            // The number is appended to the phone filter URI; a query with at least one row gives
            // true, while no rows, a null cursor or any exception gives false.
            Uri filter_uri = Uri.parse("content://com.android.contacts/data/phones/filter/"
                    + mPhone);
            String[] projection = {ContactsContract.Contacts.DISPLAY_NAME};
            cursor = context.getContentResolver().query(filter_uri, projection, null, null, null);
            if (cursor.moveToFirst()) {
                cursor.close();
                return true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return isHave;
    }

    private static List<AddressBook> getAllAddressBooks(Context context) {
        List<AddressBook> result = new ArrayList<>();
        try {
            // One entry per phone data row, so a contact with two numbers appears twice. Columns
            // are read by position in projection order: raw contact id, display name, number. An
            // exception partway keeps the entries read so far.
            Cursor phoneCursor = context.getContentResolver().query(Uri.parse("content://com.android.contacts/data/phones"),
                    new String[]{ContactsContract.Contacts.Data.RAW_CONTACT_ID, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                            ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null);
            while (phoneCursor.moveToNext()) {
                AddressBook addressBook = new AddressBook();
                addressBook.setCustomerId(phoneCursor.getLong(0));
                addressBook.setName(phoneCursor.getString(1));
                addressBook.setPhone(phoneCursor.getString(2));
                result.add(addressBook);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        //排序
        if (result.size() > 0) {
            // Sorts names in descending order because rhs is compared with lhs; Collections.sort
            // is stable, so equal names keep their query order.
            Collections.sort(result, new Comparator<AddressBook>() {

                @Override
                public int compare(AddressBook lhs, AddressBook rhs) {

                    return rhs.getName().compareTo(lhs.getName());
                }
            });
        }

        return result;
    }

    /**
     * 将图片转换成Byte后返回
     *
     * @param fileName 图片地址
     */
    public static byte[] getByte(String fileName) {
        // Reads the address into memory in 1024-byte chunks. If opening fails, out was never
        // created and null is returned; if reading fails partway, the bytes read so far are
        // returned, for example 3072 bytes of a larger image.
        byte[] datas = null;
        InputStream in = null;
        ByteArrayOutputStream out = null;
        try {
            URL url = new URL(fileName);
            in = new BufferedInputStream(url.openStream());
            out = new ByteArrayOutputStream(1024);
            byte[] temp = new byte[1024];
            int size = 0;
            while ((size = in.read(temp)) != -1) {
                out.write(temp, 0, size);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (out != null) {
            datas = out.toByteArray();
        }

        return datas;
    }

    /*格式化手机号，形如123****4567*/
    public static String changPhoneNumber(String phoneNumber) {
        // Needs more than 10 characters. It keeps characters 0-2, puts four asterisks for 3-6 and
        // keeps 7-10, so "12345678901" becomes "123****8901" and anything past the eleventh
        // character is dropped; shorter input gives "", and null throws.
        StringBuffer stringBuffer = new StringBuffer();
        if (phoneNumber.length() > 10) {
            stringBuffer.append(phoneNumber.substring(0, 3));
            String temp1 = phoneNumber.substring(3, 7);
            stringBuffer.append(temp1.replace(temp1, "****"));
            stringBuffer.append(phoneNumber.substring(7, 11));
            return stringBuffer.toString();
        } else {
            return "";
        }
    }
}
