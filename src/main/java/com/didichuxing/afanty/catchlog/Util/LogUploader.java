/*
 * Sends captured logs and log queries to a remote HTTP collector. queryLogs posts URL-encoded form
 * fields and returns the response body; uploadWifiLog and uploadLog post a multipart form holding
 * common params, the phone, a timestamp, the package name and one file. Every request carries a
 * "token" header, the hex MD5 of "omg", the current millisecond time and "api", and the same time
 * is sent as the ts field. Network and I/O errors are caught inside each method, so callers see
 * only an empty result or nothing.
 */
package com.didichuxing.afanty.catchlog.Util;

import android.util.Log;

import com.didichuxing.afanty.catchlog.http.CommonParams;
import com.didichuxing.afanty.catchlog.http.MediaType;
import com.didichuxing.afanty.catchlog.http.MultipartBuilder;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.Date;

/**
 * Package name of the host Application; empty when CatchlogServices cannot supply it, since the
 * resulting null access is caught.
 */
public class LogUploader { private static String getAppName(){
    try{
        return CatchlogServices.getApplication().getPackageName();
    }catch(Exception e){
        return "";
    }


}
    /**
     * Returns the body only for HTTP 200, each line followed by "\n"; any other status, an error,
     * or a blank or null phone gives "". A blank phone returns before any connection is opened.
     */
    public static String queryLogs(String phone, String networkType) {
        String endPoint = "https://catchdata.example/catch/log/query";

        String result = "";
        long ts = new Date().getTime();
        String token = md5("omg" + ts + "api");
        // Example: ts 1000 gives a body starting "api=1&ts=1000&appname=", with the app name and
        // network type percent-encoded so an "&" or "=" in them cannot split fields.
        String params = "api=1&ts=" + ts + "&appname=" + formEncode(getAppName()) + "&networkType=" + formEncode(networkType);

        if (phone != null && phone.trim().length() > 0) {
            params += "&phone=" + formEncode(phone);
            String tag = "CatchLog";
            Log.i(tag, "params is:" + params);
            HttpURLConnection connection = null;
            try {
                URL url = new URL(endPoint);
                connection = (HttpURLConnection) url.openConnection();
                connection.setDoOutput(true);
                connection.setRequestMethod("POST");
                // Connect and read each wait at most 30 seconds before throwing, which the catch
                // below turns into an empty result.
                connection.setConnectTimeout(30000);
                connection.setReadTimeout(30000);
                connection.addRequestProperty("token", token);
                connection.getOutputStream().write(params.getBytes());
                connection.getOutputStream().flush();

                if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    StringBuilder sb = new StringBuilder();
                    InputStream is = connection.getInputStream();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(is, "utf-8"));
                    String line;
                    while ((line = reader.readLine()) != null) {
                        sb.append(line).append("\n");
                    }
                    result = sb.toString();
                    is.close();
                    reader.close();
                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }


        return result;
    }



    /**
     * UTF-8 form encoding, e.g. "a b&c" becomes "a+b%26c"; if encoding throws, the raw value is
     * used.
     */
    private static String formEncode(String value){
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (Exception e) {
            return value;
        }
    }

    /**
     * Returns 32 lowercase hex digits for the 16-byte digest, or "" if hashing fails.
     */
    private static String md5(String string){
        String result = "";

        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");

            byte[] hash = digest.digest(string.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder(hash.length * 2);
            for (byte b : hash) {
                // Masking with 0xFF turns the signed byte into 0 to 255, and the leading zero
                // keeps two digits per byte: byte 0x0a prints as "0a", not "a".
                if ((b & 0xFF) < 0x10) hex.append("0");
                hex.append(Integer.toHexString(b & 0xFF));
            }
            result = hex.toString();


        }catch(Throwable e){}

        return result;

    }

    /**
     * Returns the server response on HTTP 200, or "" when the phone is empty, the file is null or
     * missing, the status is not 200 or any step throws.
     */
    public static String uploadWifiLog(File file, String phone){
        String endpoint = "https://catchdata.example/catch/log/upload_wifi";
        Log.i("CatchLog", "start sendWifiLog");
        String ret = "";
        if(phone == null || phone.isEmpty()){
            return ret;
        }
        if(file == null || !file.exists()){
            return ret;
        }
        HttpURLConnection connection = null;
        OutputStream os = null;
        long ts = new Date().getTime();
        String token = md5("omg" + ts + "api");
        MultipartBuilder builder = new MultipartBuilder();
        builder.setType(MediaType.FORM);
        builder.addParams(CommonParams.getParams());
        builder.addFormField("phone", phone);
        builder.addFormField("api", "1");
        builder.addFormField("ts", String.valueOf(ts));
        builder.addFormField("appname", getAppName());
        builder.addFile("file", file);
        // Builds the Content-Type header from the builder's boundary and optional charset, giving
        // "multipart/form-data; boundary=...; charset=..."; the header must name the same boundary
        // the body is written with.
        StringBuilder sb = new StringBuilder();
        sb.append("multipart/form-data");
        sb.append("; boundary=").append(builder.getBoundary());
        if (builder.getCharset() != null) {
            sb.append("; charset=").append(builder.getCharset().name());
        }

        try {
            URL url = new URL(endpoint);
            connection = (HttpURLConnection) url.openConnection();
            // Chunked streaming with 1024-byte chunks lets the body go out without knowing its
            // length first.
            connection.setChunkedStreamingMode(1024);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.addRequestProperty("token", token);
            connection.addRequestProperty("Content-Type", sb.toString());

            os = connection.getOutputStream();

            builder.build().writeTo(os);
            os.flush();

            // Asking for the status after writing is what completes the request and waits for the
            // answer.
            int status = connection.getResponseCode();
            Log.i("CatchLog", "status is:" + status);
            if(status == HttpURLConnection.HTTP_OK){
                StringBuilder response = new StringBuilder();
                InputStream is = connection.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(is, "utf-8"));
                String line;
                while ((line = reader.readLine()) != null) {
                    response.append(line).append("\n");
                }
                ret = response.toString();
                is.close();
                reader.close();
            }
        }catch(Exception e){
            e.printStackTrace();
        }finally{
            try{
                if(os != null) os.close();
            }catch(Exception e){
                e.printStackTrace();
            }
            try{
                if(connection != null) connection.disconnect();
            }catch(Exception e){
            }
        }
        return ret;
    }

    /**
     * Fire-and-forget variant: needs a non-empty phone and taskId and a non-null file (existence
     * is not checked), sends the task id as a "taskid" header plus an "os" field, and only logs
     * the status code.
     */
    public static void uploadLog(String taskId, File file, String phone){
        String endpoint = "https://catchdata.example/catch/log/upload";
        Log.i("CatchLog", "start sendlog");
        if(phone == null || phone.isEmpty()){
            return;
        }
        if(file == null ){
            return;
        }
        if(taskId == null || taskId.isEmpty()){
            return;
        }
        HttpURLConnection connection = null;
        OutputStream os = null;
        long ts = new Date().getTime();
        String token = md5("omg" + ts + "api");
        MultipartBuilder builder = new MultipartBuilder();
        builder.setType(MediaType.FORM);
        builder.addParams(CommonParams.getParams());
        builder.addFormField("phone", phone);
        builder.addFormField("os", "android");
        builder.addFormField("api", "1");
        builder.addFormField("ts", String.valueOf(ts));
        builder.addFormField("appname", getAppName());
        builder.addFile("file", file);
        StringBuilder sb = new StringBuilder();
        sb.append("multipart/form-data");
        sb.append("; boundary=").append(builder.getBoundary());
        if (builder.getCharset() != null) {
            sb.append("; charset=").append(builder.getCharset().name());
        }

        try {
            URL url = new URL(endpoint);
            connection = (HttpURLConnection) url.openConnection();
            connection.setChunkedStreamingMode(1024);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.addRequestProperty("token", token);
            connection.addRequestProperty("taskid", taskId);
            connection.addRequestProperty("Content-Type", sb.toString());

            os = connection.getOutputStream();

            builder.build().writeTo(os);
            os.flush();

            // Reading the status here sends the request and waits for the answer; errors are
            // swallowed without logging.
            Log.i("CatchLog", "status is:" + connection.getResponseCode());
        }catch(Exception e){
        }finally{
            try{
                if(os != null) os.close();
            }catch(Exception e){
            }
            try{
                if(connection != null) connection.disconnect();
            }catch(Exception e){
            }
        }
    }
}
