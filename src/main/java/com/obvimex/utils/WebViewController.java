/*
 * Watches page loads in a payment WebView and reports the result to the hosting
 * OrderconfirmActivity. After each page finishes it hides the progress indicator. It then checks
 * the URL for the success or failure marker of the paymentType given at construction and calls the
 * matching activity method. If the type is not listed or the URL has no marker, the only effect is
 * hiding the progress indicator.
 */
package com.obvimex.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obvimex.view.BaseActivity;
import com.obvimex.view.OrderconfirmActivity;

public class WebViewController extends WebViewClient {
    private Context context;
    private String paymentType;

    /**
     * context must be an OrderconfirmActivity, or the cast fails when a marker matches.
     * paymentType must be non-null, because equals is called on it every time a page finishes.
     */
    public WebViewController(Context context, String paymentType) {
        this.context = context;
        this.paymentType = paymentType;
    }


    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Runs for every finished page, including intermediate redirects, before any marker is
        // checked.
        BaseActivity.iOSProgressHide();
        Log.e("Payment Status URL==", paymentType + "  " + url);
        if (paymentType.equals("paytm")) {
            if (url.contains("paytmMobileSuccess")) {
                // Keeps only the part before the first & and then strips the fixed success prefix.
                // If the prefix is absent, replace leaves the text unchanged. Example: the prefix
                // followed by "A1&s=2" reports "A1".
                String[] arr = url.split("&");
                ((OrderconfirmActivity) context).webSuccessStatus(arr[0].replace("https://www.shop.example/paytm/Standard/Mobileresponse?paytmMobileSuccess=", ""));
            } else if (url.contains("paytmMobileFailure")) {
                ((OrderconfirmActivity) context).webFailureStatus();
            }
        }else if (paymentType.equals("paypal_express")){
            // Success reports an empty value here. Failure calls paypalfailure with a fixed
            // message instead of webFailureStatus.
            if (url.contains("mobileSuccess")) {
                ((OrderconfirmActivity) context).webSuccessStatus("");
            } else if (url.contains("mobileFailure")) {
                Log.e("paypal", "failure");
                ((OrderconfirmActivity) context).paypalfailure(AppConstants.paypalPaymentFailure);
            }
        }else if (paymentType.equals("paytabs")) {
            Log.e("pay", "tab");
            if (url.contains("paytabMobileSuccess")) {
                String[] arr = url.split("&");
                ((OrderconfirmActivity) context).webSuccessStatus(arr[0].replace("https://www.shop.example/paytabs/checkout/mobileresponse?paytabMobileSuccess=", ""));
            } else if (url.contains("paytabMobileFailure")) {
                Log.e("pay", "tab--failure");
                ((OrderconfirmActivity) context).webFailureStatus();
            }
        } else if (paymentType.equals("razorpay")) {
            // The removed prefix ends with mobileSuccess=true&, so the rest of the query string,
            // with all of its & parameters, is passed to razorPaySuccess.
            if (url.contains("mobileSuccess")) {
                ((OrderconfirmActivity) context).razorPaySuccess(url.replace("https://www.shop.example/mobirazorpay/index/mobileresponse/?mobileSuccess=true&", ""));
            } else if (url.contains("mobileFailure")) {
                ((OrderconfirmActivity) context).razorPayFailure();
            }
        } else if (paymentType.equals("telr_telrpayments")) {
            // Unlike the branches that split on &, this passes everything after the prefix,
            // including any later & parameters.
            if (url.contains("mobileSuccess")) {
                ((OrderconfirmActivity) context).webSuccessStatus(url.replace("https://www.shop.example/mobitelr/index/mobileresponse?mobileSuccess=", ""));
            } else if (url.contains("mobileFailure")) {
                ((OrderconfirmActivity) context).webFailureStatus();
            }
        } else if (paymentType.equals("firstdatahosted")) {
            // This branch and the next one match the bare words Success and Failure anywhere in
            // the URL, and the match is case-sensitive.
            if (url.contains("Success")) {
                ((OrderconfirmActivity) context).webSuccessStatus(url.replace("https://www.shop.example/firstdataHosted/index/host?Success=", ""));
            } else if (url.contains("Failure")) {
                ((OrderconfirmActivity) context).webFailureStatus();
            }
        } else if (paymentType.equals("fpx")) {
            if (url.contains("Success")) {
                ((OrderconfirmActivity) context).webSuccessStatus(url.replace("https://www.shop.example/fpx/index/fpxreturn?Success", ""));
            } else if (url.contains("Failure")) {
                ((OrderconfirmActivity) context).webFailureStatus();
            }
        }

    }

}
