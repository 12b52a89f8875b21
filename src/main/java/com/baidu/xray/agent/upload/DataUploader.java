/*
 * Stores collected samples and logs in an encrypted local database and uploads them on a timer.
 * saveData encrypts each batch with a key derived from its timestamp and inserts it, or sends type
 * 0 data straight away when storage is low. A single-thread scheduled executor runs this object at
 * the configured interval. Each pass flushes the data cache, then decrypts stored type 0 records,
 * puts the device header in front, compresses them, posts them (v6) and trims the database
 * afterwards. uploadLogs queues a separate job that gathers type 1 records, encrypts them under a
 * random key wrapped with RSA and posts them (v5). init must be called before getInstance, start
 * or saveData.
 */
package com.baidu.xray.agent.upload;

import android.content.Context;
import android.text.format.DateUtils;

import com.baidu.xray.agent.AgentGlobals;
import com.baidu.xray.agent.XraySDK;
import com.baidu.xray.agent.core.lifecycle.AppLifecycle;
import com.baidu.xray.agent.db.DataRecord;
import com.baidu.xray.agent.db.RecordDatabase;
import com.baidu.xray.agent.info.AppInfo;
import com.baidu.xray.agent.info.DeviceInfo;
import com.baidu.xray.agent.info.MemoryInfo;
import com.baidu.xray.agent.upload.model.DeviceHeader;
import com.baidu.xray.agent.util.CryptoUtil;
import com.baidu.xray.agent.util.DataUtil;
import com.baidu.xray.agent.util.Logger;
import com.baidu.xray.agent.util.RsaUtil;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传数据服务
 *
 */
public final class DataUploader implements Runnable {
    /**
     * Set only by init; null until then.
     */
    private static DataUploader instance = null;

    /**
     * Both URLs are built from AgentGlobals.baseUrl when the instance is constructed, so a later
     * change to baseUrl is not picked up.
     */
    private final String dataUploadUrl = AgentGlobals.baseUrl + "/api/mobile/upload-data";
    private final String logUploadUrl = AgentGlobals.baseUrl + "/api/mobile/upload-user-log";
    /**
     * Held by cancelPendingTasks and by run for a whole upload pass, so a stop waits for a running
     * pass to finish.
     */
    private Lock lock = new ReentrantLock();
    /**
     * One worker thread runs the timed uploads, direct sends and log uploads, so these jobs run
     * one after another and never overlap.
     */
    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(new NamedThreadFactory("HarvestTimer"));
    private ScheduledFuture scheduledTask = null;
    /**
     * Static and opened once, in the first constructor call; shared by every instance method and
     * by the anonymous log job.
     */
    private static RecordDatabase database;

    private DataUploader(Context context) {
        if (database == null) {
            database = new RecordDatabase(context);
            database.open();
        }
    }

    /**
     * 从数据库中读出records，写入到dataArray中
     */
    private long loadRecords(JSONArray dataArray, int type) {
        // Tracks the largest offset seen; with no records it stays 0, which uploadPending reads as
        // nothing to send.
        long timestamp = 0L;
        List<DataRecord> records = database.queryRecords(type, 0);
        if (records.size() > 0) {
            for (int i = 0; i < records.size(); i++) {
                DataRecord tempRecord = records.get(i);
                // The offset is taken before decryption, so a record whose text fails to parse as
                // a JSON array is skipped yet still counts toward the returned cutoff, and it is
                // deleted with the rest after a successful send.
                if (tempRecord.getOffset() > timestamp) {
                    timestamp = tempRecord.getOffset();
                }
                try {

                    // The key comes from the record's own timestamp, matching the derivation
                    // saveData used when inserting it. Only JSONException is caught here; other
                    // exceptions from decryption leave the method.
                    String CEK = DataUtil.deriveKey(tempRecord.getTimestamp() + "");
                    String dataItem = CryptoUtil.decryptString(tempRecord.getData(), CEK);
                    JSONArray dataJsonArray = new JSONArray(dataItem);
                    // Each record's array is added as one nested element, so the payload looks
                    // like [header, [record1 items], [record2 items]].
                    dataArray.put(dataJsonArray);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
        }
        return timestamp;
    }

    /**
     * 发送数据,获取远端返回消息
     *
     *
     * @param dataLine 待上传的数据
     */
    private String readResponse(HttpURLConnection conn, byte[] dataLine) {
        DataOutputStream output;
        try {
            // The whole body is written and the stream closed before the response code is read,
            // since getResponseCode completes the request.
            OutputStream out = conn.getOutputStream();
            output = new DataOutputStream(out);
            output.write(dataLine);
            output.flush();
            output.close();
            out.close();
            StringBuilder response = new StringBuilder();

            // Only HTTP 200 yields a body; any other code or any exception returns null, and the
            // connection is disconnected on every path.
            int responseCode = conn.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                InputStreamReader streamReader = new InputStreamReader(conn.getInputStream());
                BufferedReader reader = new BufferedReader(streamReader);
                String line;
                while ((line = reader.readLine()) != null) {
                    // Each line gets a trailing newline, so a one-line reply x comes back as x
                    // followed by a newline, which JSONObject still parses.
                    response.append(line).append("\n");
                }
                //关闭资源
                streamReader.close();
                reader.close();

                conn.disconnect();
                return response.toString();
            } else {
                Logger.debug("Failed! ResponseCode == " + conn.getResponseCode());
                conn.disconnect();
            }
        } catch (Exception e) {
            Logger.printException("GetResponse Error!", e);
            conn.disconnect();
        }
        return null;
    }

    /**
     * 上传数据时建立并配置URL连接(v6&v5)
     * @param contentLength 数据长度
     * @param cek 加密数据请求头
     * @param dataUploadUrl 上传接口
     * @param logEnable 上传log
     *
     * @return HttpURLConnection
     */
    private HttpURLConnection openConnection(long contentLength,String cek,String dataUploadUrl,boolean logEnable) {
        HttpURLConnection connection = null;
        try {
            Logger.info("发送数据的 url is : " + dataUploadUrl);
            URL url = new URL(dataUploadUrl);
            // If the URL or openConnection throws, null is returned; a failure after this line
            // returns the partly configured connection instead.
            connection = (HttpURLConnection) url.openConnection();

            connection.setRequestMethod("POST");

            // 是否从HTTP请求中读取数据
            connection.setDoInput(true);
            // 是否往HTTP请求中写数据
            connection.setDoOutput(true);
            // 不缓存任何数据
            connection.setUseCaches(false);
            // Only the connect timeout is set, to 8 seconds; no read timeout is configured here.
            connection.setConnectTimeout(8000);
            /**设置HTTP请求的头字段 */
            // Content-Encoding: gzip 表示内容是用gzip压缩
            connection.setRequestProperty("Content-Encoding", "gzip");
            // For data uploads this header carries a digest of the body; for log uploads it
            // carries the RSA-wrapped content key.
            connection.setRequestProperty("Encrypt-Data", cek);
            //以二进制流的形式来传输
            connection.setRequestProperty("Content-Type","application/octet-stream");
            // 指定要传输数据的长度
            connection.setRequestProperty("Content-Length", contentLength + "");

            connection.setRequestProperty("User-Agent", XraySDK.getAgentConfig().getAppKey());

            //log日志上传使用
            if (logEnable) {
                connection.setRequestProperty("Encrypt-Type", "2");
                // 使用的协议
                connection.setRequestProperty("ver", "v5");
            } else {
                // 使用的协议
                connection.setRequestProperty("ver", "v6");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return connection;
    }

    /**
     * 上传日志到服务器
     *
     * @param log 日志数据
     */
    private boolean uploadLog(JSONObject log) {
        // The steps run in order: compress, encrypt, wrap the key, send. Any step that fails logs
        // and returns false before a network call is made.
        boolean status = false;
        byte[] compressedLog;
        try {
            compressedLog = DataUtil.compress(log.toString());
        } catch (Exception e) {
            Logger.printException("UploadLog Compress Error!", e);
            return status;
        }

        // A new key is built for each upload from the current time and a random UUID.
        String CEK = CryptoUtil.generateKey(System.currentTimeMillis() + "", UUID.randomUUID().toString());
        byte[] encryptedLog;
        try {
            encryptedLog = CryptoUtil.encryptBytes(compressedLog, CEK);
        } catch (Exception e) {
            Logger.printException("UploadLog Encrypt Error!!", e);
            return status;
        }

        String wrappedKey;
        try {
            // The server receives the content key only in RSA-wrapped form; a null result counts
            // as failure.
            wrappedKey = RsaUtil.encrypt(CEK);
            if (wrappedKey == null) {
                return status;
            }
        } catch (Exception e) {
            Logger.printException("RSA Encypt Error!", e);
            return status;
        }

        // Passing a non-null key sends sendWithRetry down the v5 log path.
        status = sendWithRetry(encryptedLog, wrappedKey);
        Logger.debug("上传log Log是否成功：" + status);
        return status;

    }

    /**
     * 重发机制，尝试上传3次
     *
     * @param recordArray 传入的是已压缩的数据
     */
    private boolean sendWithRetry(byte[] recordArray, String cek1) {
        // recordArray is null when compression failed; the send methods then log an error and
        // return false.
        if (recordArray != null) {
            Logger.debug("压缩后一条数据的大小是：" + recordArray.length + "B");
        }
        boolean status = false;
        // At most three attempts, stopping at the first success: a failure followed by a success
        // means two requests. There is no delay between attempts.
        for (int i = 1; i <= 3 && !status; i++) {
            // A null key selects the v6 data path, and a non-null key the v5 log path.
            if (cek1 != null) {
                status = sendLogData(recordArray, cek1);
            } else {
                status = sendData(recordArray);
            }
        }
        return status;
    }

    /**
     * 处理待压缩数组
     */
    private byte[] compressArray(JSONArray array) {
        // Returns null if compression throws, and the send path then reports a failed upload.
        String json = array.toString();
        Logger.debug(json);
        byte[] compressed = null;
        try {
            compressed = DataUtil.compress(json);
        } catch (Exception e) {
            Logger.printException("Immediate Send Data Error!!", e);
        }
        return compressed;
    }

    /**
     * 构建log上传数据
     */
    private JSONObject buildLogPayload(JSONArray log) {
        // A JSONException stops filling at the failing field and keeps the fields already put.
        JSONObject result = new JSONObject();
        try {
            result.put("appKey", XraySDK.getAgentConfig().getAppKey());
            result.put("appVN", AppInfo.getAppVersionName());
            result.put("cuid", XraySDK.getAgentConfig().getCuid());
            result.put("imei", DeviceInfo.getImei());
            result.put("model", android.os.Build.MODEL + " " + android.os.Build.BRAND);
            result.put("osVN", android.os.Build.VERSION.RELEASE);
            result.put("log", log);
            result.put("fileName", AgentGlobals.fileName);
            result.put("hacPath", AgentGlobals.hacPath);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 发送Array向服务器（v6）
     * @see #openConnection
     * @see #readResponse
     */
    private boolean sendData(byte[] recordArray) {
        boolean status = false;
        if (recordArray == null) {
            Logger.error("data is null !!!!");
        } else {
            // Content-Length is the compressed length, and Encrypt-Data is a digest of those same
            // bytes.
            HttpURLConnection connection = openConnection(recordArray.length,DataUtil.digest(recordArray),dataUploadUrl,false);
            if (connection != null) {
                String body = readResponse(connection, recordArray);
                if (body != null) {
                    Logger.debug("Response is " + body);
                    try {
                        // Success needs a JSON reply whose code is 0; a code that is not an
                        // Integer fails the cast, is caught and counts as failure.
                        JSONObject response = new JSONObject(body);
                        if (response.has("code")) {
                            int errCode = (Integer) response.get("code");
                            if (errCode == 0) {
                                Logger.debug("response-code == 0; return ture!!");
                                if (response.has("retData")) {
                                    JSONObject dataBack = (JSONObject) response.get("retData");
                                    if (dataBack.has("config")) {
                                        // The config array is read only to be logged; its four
                                        // values are not stored. With fewer than four entries, or
                                        // non-Integer ones, the exception is caught before status
                                        // is set, so a code-0 reply still counts as failure.
                                        JSONArray config = (JSONArray) dataBack.get("config");
                                        int interval = (Integer) config.get(0);
                                        int web = (Integer) config.get(1);
                                        int net = (Integer) config.get(2);
                                        int behavior = (Integer) config.get(3);
                                        Logger.debug("interval = " + interval + "; web = " + web + "; net = " + net + "; behavior = " + behavior);
                                    }
                                }
                                status = true;
                            } else {
                                Logger.debug("response-code != 0; return false!!");
                            }
                        } else {
                            Logger.debug("code does not exist! return false!!");
                        }
                    } catch (Exception e) {
                        Logger.printException("Paras Json Error!", e);
                    }
                }
            }
        }
        return status;
    }

    /**
     * 发送logArray向服务器（v5）
     * @see #openConnection
     * @see #readResponse
     */
    private boolean sendLogData(byte[] recordArray, String cek) {
        // status starts true and is cleared on every branch that is not a success, so only a reply
        // with code 0 returns true.
        boolean status = true;
        if (recordArray == null) {
            Logger.error("data is null !!!!");
            status = false;
        } else {
            HttpURLConnection connection = openConnection(recordArray.length,cek,logUploadUrl,true);
            if (connection == null) {
                return false;
            }
            String body = readResponse(connection, recordArray);

            if (body != null){
            Logger.debug("Response is " + body);
            try {
                JSONObject response = new JSONObject(body);
                if (response.has("code")) {
                    int errCode = response.getInt("code");
                    if (errCode == 0){
                        return status;
                    }else {
                        status = false;
                    }
                } else {
                    status = false;
                }
            } catch (Exception e) {
                Logger.printException("Paras Json Error!", e);
                status = false;
            }
        }else {
                status = false;
            }
    }
        return status;
}

    /**
     * Returns null until init has run.
     */
    public static DataUploader getInstance() {
        return instance;
    }


    private void runUpload() {
        // Exceptions are caught here so a failing pass cannot end the fixed-rate schedule, which
        // suppresses all later runs of a task that throws.
        try {
            Logger.debug("后台数据传输线程...");
            AgentManager.getInstance().getDataCache().flush();
            //上传历史数据
            sendPendingData();
        } catch (Exception e) {
            Logger.printException("Regular Backend Upload Thread Error!!", e);
        }
    }

    /**
     * Returns false only when a send failed; with no loadable records it returns true.
     */
    private boolean uploadPending() {
        boolean status = true;
        JSONArray data = new JSONArray();
        // The device header is always element 0, ahead of the stored record arrays.
        data.put(DeviceHeader.getInstance().toJson());
        long offsetTimeStamp = loadRecords(data, 0);
        if (offsetTimeStamp > 0L) {
            byte[] dataArray = compressArray(data);
            if(sendWithRetry(dataArray,null)){
                // Removes the records up to the highest offset included in this payload.
                database.deleteUpTo(offsetTimeStamp);
            }else {
                Logger.warn("Failed to send data. checking old data");
                //对过期数据进行清理
                database.deleteBefore(System.currentTimeMillis() - DateUtils.DAY_IN_MILLIS,0);
                status = false;
            }
        }
        return status;
    }

    /**
     * Decrypts log entries with the same timestamp-derived key as data but adds them as plain
     * strings, not parsed JSON. Any record that throws is skipped.
     */
    private JSONArray readLogArray(){
        List<DataRecord> dataList = database.queryLogRecords();
        JSONArray logArray = new JSONArray();
        if (dataList.size() > 0) {
            for (int i = 0; i < dataList.size(); i++) {
                DataRecord tempLogRecord = dataList.get(i);
                try {
                    String CEK = DataUtil.deriveKey(tempLogRecord.getTimestamp() + "");
                    String logItem = CryptoUtil.decryptString(tempLogRecord.getData(), CEK);
                    logArray.put(logItem);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return logArray;
    }

    /**
     * Only the first call creates the instance and opens the database; later calls and their
     * context are ignored.
     */
    public static void init(Context context) {
        if (instance == null) {
            instance = new DataUploader(context);
        }
    }


    /**
     * Sends one batch without storing it; saveData uses it when internal storage is low. The batch
     * is lost if all three attempts fail.
     */
    private class DirectSendTask implements Runnable {
        private JSONArray data;

        public DirectSendTask(JSONArray data) {
            this.data = data;
        }

        @Override
        public void run() {
            //复用代码
            JSONArray array = new JSONArray();
            array.put(DeviceHeader.getInstance().toJson());
            // data is nested as a single element, giving the same [header, [records]] shape that
            // uploadPending builds.
            array.put(data);
            Logger.debug("send data directly!!!!" + array.toString());
            byte[] temp = compressArray(array);
            try {
                sendWithRetry(temp,null);
            } catch (Exception e) {
                Logger.printException("DirectThread Send Error!!", e);
            }
        }
    }


    /**
     * 数据入库
     *
     * @param recordsArray 数据
     * @param timestamp    入库时间
     */
    public void saveData(JSONArray recordsArray, long timestamp, int type) {
        // With no database the batch is dropped without a log message.
        if (database != null) {

            try {
                // Storing needs free internal storage of at least 5*1024*1024 and free memory of
                // at least 1024*1024. The batch is encrypted with a key derived from timestamp,
                // which the readers derive again from the stored timestamp.
                if (MemoryInfo.getAvailableInternalStorage() >= 5 * 1024 * 1024) {
                    if (MemoryInfo.getAvailableMemory() >= 1024 * 1024) {     //判断内存
                        try {
                            String CEK = DataUtil.deriveKey(timestamp + "");
                            String data = CryptoUtil.encryptString(recordsArray.toString(), CEK);
                            database.insert(data, timestamp, type);
                            Logger.debug("Data is collected successfully.");
                        } catch (Exception e) {
                            Logger.printException("Insert Database Error!", e);
                        }
                    } else {
                        Logger.warn("There is not enough available memory.");
                    }
                } else if (type == 0) {        //只发送数据，不保存
                    if (MemoryInfo.getAvailableMemory() >= 1024 * 1024) {      //判断内存
                        Logger.warn("There is not enough available internal storage, but memory is enough.");
                        DirectSendTask direct = new DirectSendTask(recordsArray);
                        executor.execute(direct);
                    } else {
                        Logger.warn("There is not enough available memory and not enough available storage.");
                    }
                }

            } catch (Exception e) {
                Logger.printException("Insert Database Error!!", e);
            }
        }
    }

    /**
     * Because run holds the same lock for a whole pass, this waits for a running pass to end
     * before cancelling. Clearing scheduledTask lets start schedule again.
     */
    protected void cancelPendingTasks() {
        try {
            lock.lock();
            if (scheduledTask != null) {
                scheduledTask.cancel(true);
                scheduledTask = null;
            }
        } catch (Exception e) {
            Logger.printException("cancelPendingTasks Error!!", e);
        } finally {
            lock.unlock();
        }
    }

    /**
     * 发送用户数据
     */
    public void sendPendingData() {
        // Keeps uploading batches while type 0 records remain and the last send succeeded; it
        // stops at the first failure, so an unreachable server costs at most three requests per
        // pass.
        boolean sent = true;
        int count;
        try {
            // The whole pass is skipped when free memory is below 1024*1024.
            if (MemoryInfo.getAvailableMemory() >= 1024 * 1024) {
                while (sent) {
                    count = database.countRecords(0);
                    if (count > 0) {
                        sent = uploadPending();
                        if (!sent || count < 1) {
                            break;
                        }
                    } else {
                        break;
                    }
                }
            } else {
                Logger.warn("There is not enough available memory.");
            }
        } catch (Exception e) {
            Logger.printException("Send Data Error!!", e);
        }
    }

    /**
     * 上传log数据
     */
    public void uploadLogs() {
        try {
            // The job runs on the shared executor, so it waits behind any running timed pass or
            // direct send.
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    AgentManager.getInstance().getLogCache().flush();
                    int count = database.countRecords(1);
                    if (count > 0) {
                        JSONObject log = buildLogPayload(readLogArray());
                        boolean status = uploadLog(log);
                        if (status) {
                            // On success all type 1 records are removed; on failure they stay for
                            // the next call.
                            database.deleteByType(1);
                        } else {
                            Logger.warn("log数据处理异常，上传失败！");
                        }
                    } else {
                        Logger.warn("数据库log为空！");
                    }
                }
            };
            executor.execute(runnable);
        } catch (Exception e) {
            Logger.printException("uploadLog error!!!", e);
        }
    }

    /**
     * Only reports whether a task is scheduled; it reads the field without taking the lock.
     */
    public boolean isRunning() {
        return scheduledTask != null;
    }

    /**
     * Called by the executor once per interval.
     */
    @Override
    public void run() {
        try {
            lock.lock();
            runUpload();
        } catch (Exception e) {
            return;
        } finally {
            lock.unlock();
        }
    }


    public void start() {
                // Nothing is scheduled while the app is in the background or while a task already
                // exists. Otherwise the first pass runs at once and then every getInterval()
                // seconds, which scheduleAtFixedRate requires to be positive.
                if (AppLifecycle.isInBackground()) {
                    Logger.warn("HarvestTimer: Attempting to start while app is in background");
                }else if (isRunning()) {
                    Logger.warn("HarvestTimer: Attempting to start while already running");
                }else {
                    scheduledTask = executor.scheduleAtFixedRate(this, 0, XraySDK.getAgentConfig().getInterval(), TimeUnit.SECONDS);
                }
    }

    public void stop() {
        if (!isRunning()) {
            Logger.warn("HarvestTimer: Attempting to stop when not running");
        } else {
            cancelPendingTasks();
            Logger.warn("HarvestTimer: Stopped.");
        }
    }

}
