/*
 * Stand-in for the offers/ad service's SDK (cn.waps.AppConnect), which is not to be had here.
 * It holds only the calls the app makes and shows no offers: showOffers says so in a toast.
 */
package cn.waps;

import android.content.Context;
import android.widget.Toast;

public class AppConnect {

    private static AppConnect instance;

    public static AppConnect getInstance(Context context) {
        if (instance == null) {
            instance = new AppConnect();
        }
        return instance;
    }

    public void showOffers(Context context) {
        Toast.makeText(context, "Offers are not available in this build", Toast.LENGTH_SHORT).show();
    }
}
