/*
 * Static helpers that collect device details as strings or numbers: the SDK level, the Android ID,
 * total RAM read from /proc/meminfo, the model and a display name, the SDK code name found by
 * reflection, the default time zone and a postal code. The postal code path reads the last stored
 * latitude and longitude from the "GCM" SharedPreferences under DeviceKeys names and
 * reverse-geocodes them, but only when the R.bool.postalCodeEnabled resource allows it. No state
 * is kept between calls, so each method reads the system or the preferences afresh.
 */
package com.github.evtevia.Notification.Push;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.os.Build;
import android.provider.Settings;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.text.DecimalFormat;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.quanetor.balancecheck.R;

public class DeviceInfo {
    /**
     * Upper-cases only the first character and leaves the rest as it is, so "abc" becomes "Abc";
     * null or empty input gives "".
     */
    private static String capitalize(String str) {
        if (str == null || str.length() == 0) {
            return "";
        }
        char first = str.charAt(0);
        if (Character.isUpperCase(first))
        {
            return str;
        } else
        {
            return Character.toUpperCase(first) + str.substring(1);
        }
    }

    public static String getSdkVersion() {
        return "" + android.os.Build.VERSION.SDK_INT;
    }

    public static String getAndroidId(Context ctx) {
        return Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    // Reads the total memory (in kB) from the first line of /proc/meminfo and formats it
    public static String getTotalMemory(Context context) {
        String memTotalKb = "";
        String totalMemory = "";
        DecimalFormat decimalFormat = new DecimalFormat("#.##");
        try {
            RandomAccessFile reader = new RandomAccessFile("/proc/meminfo", "r");
            String line = reader.readLine();

            String regex = "(\\d+)";
            Pattern p = Pattern.compile(regex);
            Matcher m = p.matcher(line);

            // Keeps the last run of digits found on the line, so "MemTotal: 3867012 kB" yields
            // "3867012".
            while (m.find()) {
                memTotalKb = m.group(1);
            }
            reader.close();
            double MemoryInKB = Double.parseDouble(memTotalKb);
            double MemoryInMB = MemoryInKB / 1024;
            double MemoryInGB = MemoryInKB / (1024 * 1024);
            double MemoryInTB = MemoryInKB / (1024 * 1024 * 1024);

            // Picks the largest unit whose value exceeds 1 and formats it to at most two decimals.
            // For example, 3867012 kB is about 3776 MB and 3.69 GB, so the result is "3.69 GB"; a
            // value of exactly 1 in a unit falls through to the next smaller unit.
            if (MemoryInTB > 1) {
                totalMemory = decimalFormat.format(MemoryInTB).concat(" TB");
            } else if (MemoryInGB > 1) {
                totalMemory = decimalFormat.format(MemoryInGB).concat(" GB");
            } else if (MemoryInMB > 1) {
                totalMemory = decimalFormat.format(MemoryInMB).concat(" MB");
            } else {
                totalMemory = decimalFormat.format(MemoryInKB).concat(" KB");
            }
        } catch (IOException e) {
            // On a read failure totalMemory is still "", and that empty string is returned.
            e.printStackTrace();
        }
        return totalMemory;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // The check is case-sensitive. If the model already begins with the maker's name, such as
        // maker "abc" with model "abc X1", only the model is capitalized, giving "Abc X1".
        // Otherwise the maker is prefixed, so maker "abc" with model "X1" also gives "Abc X1".
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }

    public static String getVersionCodeName() {
        Field[] fields = Build.VERSION_CODES.class.getFields();
        String codeName = "UNSPECIFIED";

        for (Field field : fields) {
            String fieldName = field.getName();
            int fieldValue = -1;
            try {
                // VERSION_CODES fields are static, so the object passed to getInt is ignored; if
                // reading fails, fieldValue stays -1 and cannot match a real SDK level.
                fieldValue = field.getInt(new Object());
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
            // Returns the first field, in getFields order, whose value equals the running SDK
            // level; if no field matches, the result is "UNSPECIFIED".
            if (fieldValue == android.os.Build.VERSION.SDK_INT) {
                return fieldName;
            }
        }
        return codeName;
    }

    public static String getTimeZoneId() {
        return TimeZone.getDefault().getID();
    }

    public static double getLastLong(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("GCM", Context.MODE_PRIVATE);
        // Coordinates are stored as strings; a missing key yields "0", which parses to 0.0.
        String lon = prefs.getString(DeviceKeys.lastLong,"0");
        return Double.parseDouble(lon);
    }
    public static double getLastLat(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("GCM", Context.MODE_PRIVATE);
        String lat = prefs.getString(DeviceKeys.lastLat,"0");

        return Double.parseDouble(lat);
    }

    public static String getPostalCode(Context context){
        Geocoder geocoder = new Geocoder(context, Locale.getDefault());
        boolean postalCodeEnabled = context.getResources().getBoolean(R.bool.postalCodeEnabled);
        List<Address> addresses = null;
        // With the resource flag off, no lookup is made and "" is returned.
        if(postalCodeEnabled==true){
            try {
                // Asks for at most one address at the stored position; if the call throws,
                // addresses stays null.
                addresses = geocoder.getFromLocation(getLastLat(context),getLastLong(context),1);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try{
                // If the lookup failed, addresses is null and size() throws, which the empty catch
                // absorbs. As a result, a failed lookup, an empty list and an address without a
                // postal code all end at the "" below.
                if(addresses.size()>0){
                    String postalCode = addresses.get(0).getPostalCode();
                    if(postalCode!=null)
                        return postalCode;
                }
            }catch (Exception e){

            }
        }
        return "";
    }
}
