/*
 * Routes log messages either to Logcat or, once file logging is enabled and both storage
 * permissions are granted, to a text file under external storage. init stores the settings in the
 * object's shared state. If permissions are missing, init starts a separate dialog activity to
 * request them. The logging methods read that state on every call. Entries are appended to
 * logDirName/logFileName under the external storage directory, one per line, and a write failure
 * only prints a stack trace.
 */
package app.logging

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Environment
import android.util.Log
import androidx.core.content.ContextCompat
import com.yklib.xwloglib.DialogActivity
import java.io.BufferedWriter
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStreamWriter
import java.nio.charset.Charset
import java.text.SimpleDateFormat
import java.util.Date

object FileLogger
{
    // Set to true only by init, and only when both permissions are already held; nothing in this
    // object sets it back to false.
    var permissionsGranted = false
    var fileLoggingEnabled = false

    var logDirName = ""
    var logFileName = ""

    // The permissions that writing the log file needs; DialogActivity asks for them.
    val permissions = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)

    fun init(activity: Activity, logDirName : String, logFileName : String, _fileLoggingEnabled : Boolean)
    {
        // With logging disabled, init returns before storing the names or checking permissions, so
        // every later call goes to Logcat.
        fileLoggingEnabled = _fileLoggingEnabled
        if (!fileLoggingEnabled) return
        FileLogger.logDirName = logDirName
        FileLogger.logFileName = logFileName
        // An empty directory or file name returns with permissionsGranted left as it was, and no
        // permission request is made.
        if (logDirName.isEmpty()) return
        if (FileLogger.logFileName.isEmpty()) return
        var numberOfPermissionsGranted = 0
        // Both permissions must be granted; one of two counts as not granted.
        for (i in 0 until 2)
        {
            if (ContextCompat.checkSelfPermission(activity, permissions[i]) == PackageManager.PERMISSION_GRANTED)
            {
                numberOfPermissionsGranted++
            }
        }
        if (numberOfPermissionsGranted == 2)
        {
            permissionsGranted = true
            return
        }

        // Missing permissions are requested from a separate dialog activity
        val intent = Intent(activity, DialogActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // The extras carry init's own arguments plus the permission list; permissionsGranted is
        // not set on this path.
        intent.putExtra("extra_log_dir_name", logDirName)
        intent.putExtra("extra_log_file_name", logFileName)
        intent.putExtra("extra_log_file_use", _fileLoggingEnabled)
        intent.putExtra("extra_permissions", permissions)
        activity.startActivity(intent)
    }

    fun logError(tag: String?, message: String?)
    {
        // Both flags must hold; otherwise the message goes to Logcat at error level instead.
        if (permissionsGranted && fileLoggingEnabled)
        {
            val mills: Long = System.currentTimeMillis()
            val millis = Date(mills)
            val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(millis)
            // For tag Main and message boom the entry reads "Main e : boom , CreateTime : "
            // followed by the local time as year-month-day hour:minute:second.
            writeToFile("$tag e : $message , CreateTime : $dateFormat")
        }
        else Log.e(tag, message)
    }

    fun logVerbose(tag: String?, strMessage: String)
    {
        if (permissionsGranted && fileLoggingEnabled)
        {
            val mills: Long = System.currentTimeMillis()
            val millis = Date(mills)
            val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(millis)
            writeToFile("$tag v : $strMessage , CreateTime : $dateFormat")
        }
        else Log.v(tag, strMessage)
    }

    fun e(tag: String?, message: String?) = logError(tag, message)

    fun v(tag: String?, message: String) = logVerbose(tag, message)

    fun writeToFile(message: String?)
    {
        // Resolves the directory, creating it and any missing parents when absent; an empty result
        // means it could not be created, and the message is dropped without an error.
        val logDir = {
            val installPath = Environment.getExternalStorageDirectory()
            val logDir = File(installPath, logDirName)

            when {
                logDir.exists() -> logDir.absolutePath
                logDir.mkdirs() -> logDir.absolutePath
                else -> ""
            }
        }.invoke()
        if (logDir.isEmpty()) return

        try
        {
            // Opened in append mode so each entry adds to the existing file; use closes the file
            // when a write fails too.
            FileOutputStream("$logDir/$logFileName", true).use { fos ->
                val osw = OutputStreamWriter(fos, Charset.forName("UTF-8"))
                val bw = BufferedWriter(osw)

                // The leading newline separates entries, so the file begins with an empty line and
                // each message sits on its own line.
                val messageTemp = String(("\n$message").toByteArray(Charset.forName("UTF-8")), Charset.forName("UTF-8"))
                bw.write(messageTemp)

                bw.flush()
                bw.close()
                fos.close()
            }
        }
        catch (exception: IOException)
        {
            exception.printStackTrace()
        }
    }
}
