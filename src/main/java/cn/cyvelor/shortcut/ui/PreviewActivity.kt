/*
 * Lets the user set a label and an icon for the app passed in as an ApplicationInfo extra, then
 * delivers it by intent action. A legacy create-shortcut request gets the shortcut back as a
 * result, widget configuration gets the icon path, package and title, and any other action
 * requests a pinned shortcut or sends the launcher install broadcast. Mask and image picks go to
 * handleSelect, which masks the icon off the main thread, writes it to a DCIM file and shows it.
 * Those picks set iconBitmap and customIconFile, which onMaskSelected can clear,
 * onPrepareOptionsMenu reads and saveShortcut consumes through prepareIconPath. The OK item runs a
 * vendor permission probe, then saves at once or shows an interstitial ad first.
 */
package cn.cyvelor.shortcut.ui

import android.app.AppOpsManager
import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.graphics.drawable.Icon
import android.net.Uri
import android.os.Binder
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.Settings
import android.text.TextUtils
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.widget.EditText
import android.widget.ImageView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.core.graphics.drawable.toBitmap
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import apk.adapter.FaqClickListener
import apk.adapter.MaskAdapter
import apk.adapter.NameTextWatcher
import apk.adapter.PickerPagerAdapter
import apk.adapter.PreviewLoadListener

import app.model.AdUnitIdProvider
import app.model.AppInfo
import app.util.AppInfoFactory
import app.util.ImageResultCallback
import app.util.ShortcutHelper
import app.widget.util.CommonUtils

import ads.platform.api.InterstitialAd

import cn.cyvelor.shortcut.R

import com.google.android.material.tabs.TabLayout

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import java.io.File
import java.net.URLEncoder
import java.util.Locale

import lib.common.base.BaseActivity

import popup.LoadingDialog

import store.BillingManager

/**
 * 桌面图标名称设置
 *
 */
class PreviewActivity : BaseActivity(), ImageResultCallback, MaskAdapter.MaskSelectListener {

    companion object {
        const val DEFAULT_FLAG = 0
    }

    /**
     * 要添加到桌面的程序
     */
    private lateinit var appInfo: AppInfo
    /**
     * Main-dispatched scope with a SupervisorJob, so one failed icon job does not cancel later
     * ones; it is created in onCreate, so handleSelect must not run before that.
     */
    private lateinit var scope: CoroutineScope
    //from mask adapter
    private var loadedDrawable: Drawable? = null
    /**
     * User-picked source image. It stays set across mask changes, so each newly chosen mask is
     * applied to it rather than to the app icon.
     */
    var pickedBitmap: Bitmap? = null

    /**
     * Masked result of the last successful handleSelect run. When null, saveShortcut uses the app
     * icon at 192 by 192 and the OK item needs a changed name to be enabled.
     */
    private var iconBitmap: Bitmap? = null
    /**
     * PNG written by handleSelect under the DCIM app folder; prepareIconPath moves it into
     * Downloads/shortcut instead of writing a new file.
     */
    private var customIconFile: File? = null

    /**
     * Null when ShortcutHelper.helper is null; every use goes through a null-checked call.
     */
    private var interstitialAd: InterstitialAd? = null

    private lateinit var imgApp: ImageView

    private lateinit var etName: EditText

    private lateinit var recyclerView: RecyclerView

    private lateinit var viewPager: ViewPager
    private lateinit var tabLayout: TabLayout
    private lateinit var ivFaq: ImageView


    //保存原来的名称
    private var originalName = ""


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_preview)

        // Without an ApplicationInfo under the "AppInfo" key the screen finishes before any view
        // or lateinit field is set up.
        val pkg = intent?.getParcelableExtra<ApplicationInfo>("AppInfo")
        if (pkg == null) {
            Toast.makeText(this, R.string.choose_an_app, Toast.LENGTH_SHORT).show()
            finish()
            return
        }
        appInfo = AppInfoFactory.getOrCreate(pkg)

        // also keeps the helper itself as the ad object after initializing it with this activity
        // and a new AdUnitIdProvider.
        interstitialAd = ShortcutHelper.helper?.also { it.initialize(this, AdUnitIdProvider()) }

        scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

        imgApp = findViewById(R.id.imgApp)
        etName = findViewById(R.id.etName)
        recyclerView = findViewById(R.id.recyclerView)
        viewPager = findViewById(R.id.viewPager)
        tabLayout = findViewById(R.id.tabLayout)
        ivFaq = findViewById(R.id.ivFaq)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        imgApp.setImageDrawable(appInfo.getIcon(packageManager))

        originalName = appInfo.getLabel(packageManager).toString()
        etName.setText(originalName)
        // Places the cursor after the prefilled label.
        etName.setSelection(etName.text.length)
        etName.addTextChangedListener(NameTextWatcher(this))

        recyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        recyclerView.adapter = MaskAdapter(this, this)


        viewPager.adapter = PickerPagerAdapter(supportFragmentManager)
        viewPager.offscreenPageLimit = 1
        tabLayout.setupWithViewPager(viewPager, false)

        ivFaq.setOnClickListener(FaqClickListener(this))

    }


    override fun onOptionsItemSelected(menu: MenuItem): Boolean {
        if (menu.itemId == R.id.menu_ok) {

            // Widget configuration skips the probe. Every other action lowercases manufacturer
            // plus brand and maps it to one of five labels, the first matching test winning,
            // before asking hasShortcutPermission.
            val isAllow = if (intent.action != AppWidgetManager.ACTION_APPWIDGET_CONFIGURE) {
                val brand = (Build.MANUFACTURER + Build.BRAND).lowercase(Locale.getDefault())
                Log.e("ShortcutHelper", "brand=$brand")
                val update = when {
                    brand.contains("xiaomi") -> "xiaomi"
                    brand.contains("vivo") -> "vivo"
                    brand.contains("oppo") -> "oppo"
                    brand.contains("huawei") || brand.contains("honor") -> "huawei"
                    else -> "other"
                }
                hasShortcutPermission(update)
            } else {
                true
            }

            if (isAllow) {

                // Only a successful billing response together with the ads-free flag saves
                // directly. Otherwise the loading dialog is shown and the interstitial is
                // requested with a PreviewLoadListener bound to this activity.
                if (BillingManager.responseCode == 0 &&
                    BillingManager.adsFree
                ) {
                    saveShortcut()
                } else {
                    showLoading(-1)
                    interstitialAd?.showAd(this, PreviewLoadListener(this))
                }

            } else {
                // A failed probe shows the settings dialog and saves nothing.
                showPermissionDialog()
            }
            return true
        }
        return super.onOptionsItemSelected(menu)
    }


    /**
     * Reads the trimmed name and the masked icon, or the app icon at 192 pixels, then takes one of
     * three routes by intent action. Every route calls finish() except a failed pin or broadcast,
     * which returns early after showing the permission dialog.
     */
    fun saveShortcut() {
        val title = etName.text.toString().trim()
        val bitmap =
            iconBitmap ?: CommonUtils.drawableToBitmap(appInfo.getIcon(packageManager), 192, 192)
        // For the legacy create-shortcut request, the shortcut is handed back to the caller as a
        // result instead of being pinned. The icon path is prepared only for its side effect of
        // storing the icon file.
        if (intent.action == "android.intent.action.CREATE_SHORTCUT") {
            //设置返回成功的结果
            prepareIconPath(bitmap)
            // The launch URI carries the URL-encoded package name; the pinning branches below
            // encode processName instead.
            val intentData = Intent("android.intent.action.VIEW", Uri.parse("app://cyvelor.shortcut/" + URLEncoder.encode(appInfo.appInfo.packageName, "utf-8")))
            val result = Intent("com.android.launcher.action.INSTALL_SHORTCUT")
            result.putExtra(Intent.EXTRA_SHORTCUT_NAME, title)
            result.putExtra(Intent.EXTRA_SHORTCUT_ICON, bitmap)
            result.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intentData)//启动的默认Activity
            setResult(RESULT_OK, result)
        } else if (intent.action != AppWidgetManager.ACTION_APPWIDGET_CONFIGURE) {

            // The path is prepared before pinning so it can travel in the success intent.
            val iconPath = prepareIconPath(bitmap)

            val appInfo = this.appInfo.appInfo


            // Stays false when pinning is unsupported, the service is missing or any step throws.
            var isSuccess = false
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                try {
                    val shortcutManager: ShortcutManager? =
                        getSystemService(Context.SHORTCUT_SERVICE) as ShortcutManager?
                    if (shortcutManager != null && shortcutManager.isRequestPinShortcutSupported) {

                        val encodedVal = URLEncoder.encode(appInfo.processName, "utf-8")
                        val scheme = "app://cyvelor.shortcut/$encodedVal"
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(scheme))
                        // The title doubles as the shortcut id, so two pins with the same title
                        // share an id.
                        val builder = ShortcutInfo.Builder(this, title)
                            .setIcon(Icon.createWithBitmap(bitmap))
                            .setShortLabel(title)
                            .setIntent(intent)

                        // On devices matched by the manufacturer or model test the shortcut gets
                        // no target activity; on all others it is tied to ProxyActivity.
                        when {
                            "Google".equals(Build.MANUFACTURER, true) || Build.MODEL.contains(
                                "Nokia",
                                true
                            ) -> {
                            }
                            else -> builder.setActivity(ComponentName(this, ProxyActivity::class.java))
                        }

                        val shortcutInfo = builder.build()
                        // The launcher sends this PendingIntent after the pin succeeds, opening
                        // SuccessActivity. Request code 100 with FLAG_UPDATE_CURRENT reuses one
                        // PendingIntent and replaces its extras with the latest title and icon
                        // path.
                        val pendingIntent = Intent(this, SuccessActivity::class.java).let {
                            it.setPackage("cn.cyvelor.shortcut")
                            it.putExtra("AppInfo", appInfo)
                            it.putExtra("NewTitle", title)
                            it.putExtra("IconPath", iconPath)
                            PendingIntent.getActivity(this, 100, it, PendingIntent.FLAG_UPDATE_CURRENT)
                        }
                        // True only means the request went to the launcher; the call returns
                        // without waiting for the user to confirm.
                        val b = shortcutManager.requestPinShortcut(
                            shortcutInfo, pendingIntent.intentSender
                        )


                        isSuccess = b
                    }

                } catch (e: Exception) {
                    e.printStackTrace()
                }

            } else {
                try {
                    // Before Android O the shortcut goes out as the launcher install broadcast
                    // with duplicates allowed. Success here only means the broadcast was sent.
                    val encodedVal = URLEncoder.encode(appInfo.processName, "utf-8")
                    val shortcutIntent =
                        Intent("android.intent.action.VIEW", Uri.parse("app://cyvelor.shortcut/$encodedVal"))
                    val intent = Intent("com.android.launcher.action.INSTALL_SHORTCUT").apply {
                        putExtra("duplicate", true)
                        putExtra(Intent.EXTRA_SHORTCUT_NAME, title)
                        putExtra(Intent.EXTRA_SHORTCUT_ICON, bitmap)
                        putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent)
                    }
                    sendBroadcast(intent)
                    isSuccess = true
                } catch (e: Exception) {
                }
            }
            if (!isSuccess) {
                showPermissionDialog()
                return
            }

            // From O on the success screen comes from the pin callback, so it is started directly
            // only on older versions.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                val intent = Intent(this, SuccessActivity::class.java).apply {
                    putExtra("AppInfo", appInfo)
                    putExtra("NewTitle", title)
                    putExtra("IconPath", iconPath)
                }
                startActivity(intent)
            }
        } else {
            // For widget configuration, the icon path, package and title go back to the host.
            val iconPath = prepareIconPath(bitmap)
            val intent = Intent().apply {
                // The package name is URL-encoded here as well, matching the create-shortcut
                // route.
                putExtra("WidgetPackage", URLEncoder.encode(appInfo.appInfo.packageName, "utf-8"))
                putExtra("WidgetTitle", title)
                putExtra("WidgetIconPath", iconPath)
            }
            setResult(RESULT_OK, intent)
        }
        finish()

    }

    /**
     * Offers only a positive button. Lowercase manufacturer plus brand picks a vendor settings
     * call, a launcher component that falls back to app settings if it cannot start, or the app
     * settings page. Any failure building or showing the dialog is only logged.
     */
    fun showPermissionDialog() {
        try {
            AlertDialog.Builder(this)
                .setTitle(getString(R.string.miss_permission))
                .setMessage(getString(R.string.go_settings_permission))
                .setPositiveButton(getString(R.string.go_settings)) { _, _ ->
                    val brand = (Build.MANUFACTURER + Build.BRAND)
                        .lowercase(Locale.getDefault())
                    when {
                        brand.contains("oppo")  -> {
                            ShortcutHelper.instance.openOppoPermissionSettings(this)
                        }
                        brand.contains("vivo")  -> {
                            try {
                                val intent = Intent()
                                val componentName = ComponentName(
                                    "com.bbk.launcher2",
                                    "com.bbk.launcher2.installshortcut.PurviewActivity"
                                )
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                intent.setComponent(componentName)
                                startActivity(intent)
                            } catch (e: Exception) {
                                e.printStackTrace()
                                ShortcutHelper.instance.openAppSettings(this)
                            }
                        }
                        else -> {
                            ShortcutHelper.instance.openAppSettings(this)
                        }
                    }
                }
                .create()
                .show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @JvmField
    var loadingDialog: LoadingDialog? = null

    /**
     * Builds the dialog once with the loading_tips title and reuses it on later calls.
     */
    fun showLoading(timeout: Int) {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog(this, LoadingDialog.DialogBuilder(this).apply { titleRes = R.string.loading_tips })
        }
        loadingDialog?.show()
    }


    /**
     * Each branch returns its own answer only when its probe can decide. It returns true for the
     * other label, for versions a branch does not cover, when no matching entry is found, and
     * whenever a probe throws.
     */
    private fun hasShortcutPermission(brand: String): Boolean {

        when (brand) {
            "oppo"  -> {
                //判断有没有权限
                val value = Settings.Secure.getString(contentResolver, "launcher_shortcut_permission_settings")
                if (!TextUtils.isEmpty(value)) {
                    try {
                        // Braces are stripped, entries split on '/' and fields on ','. Only
                        // four-field entries count, and the first one whose first field equals
                        // this package decides, a second field of "0" meaning denied. For example,
                        // "{a.b,0,x,y}" gives false when packageName is a.b.
                        val strings = value.replace("{", "").replace("}", "").split("/")
                        for (string in strings) {
                            val s = string.split(",")
                            if (s.size == 4) {
                                if (s[0].trim() == packageName) return s[1].trim() != "0"
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
            "vivo"  -> {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                    try {
                        // 权限申明URI
                        val uri = Uri.parse("content://com.bbk.launcher2.settings/favorites")
                        // 获取ContentResolver
                        val resolver: ContentResolver = contentResolver
                        val projection = arrayOf("shortcutPermission")
                        // 定义查询条件
                        val selection = "title=? "
                        val selectionArgs = arrayOf(resources.getString(R.string.app_name))
                        // 通过ContentResolver,查询条件，查询URI
                        val cursor: Cursor? = resolver.query(uri, projection, selection, selectionArgs, null)
                        if (cursor != null && !cursor.isClosed) {
                            while (cursor.moveToNext()) {
                                // 判断权限值
                                val per = cursor.getString(0)
                                if ("16" == per) {
                                    cursor.close()
                                    return true
                                }
                            }
                            cursor.close()
                            return false
                        }
                    } catch (e: Exception) {
                    }
                }
            }
            "xiaomi"  -> {
                try {
                    val ops = getSystemService(APP_OPS_SERVICE) as AppOpsManager
                    // Calls the hidden checkOp through reflection with op 10017 for the calling
                    // uid; only MODE_ALLOWED counts as granted.
                    val op = 10017
                    val mode = ops.javaClass.getMethod(
                        "checkOp", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, String::class.java
                    ).invoke(ops, op, Binder.getCallingUid(), packageName) as Int
                    return mode == AppOpsManager.MODE_ALLOWED
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            "huawei"  -> {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    try {
                        val i = Intent("com.android.launcher.action.INSTALL_SHORTCUT")
                        // From Q on, a reflected static call on a launcher install intent decides,
                        // and any failure returns true right here.
                        val manager = Class.forName("com.huawei.hsm.permission.PermissionManager")
                        return manager.getMethod(
                            "canSendBroadcast", Context::class.java, Intent::class.java
                        ).invoke(manager, this, i) as Boolean
                    } catch (e: Exception) {
                        return true
                    }
                } else {
                    try {
                        // Below Q a reflected static method is asked; any result other than 2
                        // counts as granted, and a failure falls through to true.
                        val cls = Class.forName("com.huawei.hsm.permission.StubController")
                        return cls.getDeclaredMethod(
                            "holdForGetPermissionSelection", Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, String::class.java
                        )
                            .invoke(cls, 16777216, Binder.getCallingUid(), Binder.getCallingPid(), null) as Int != 2
                    } catch (ignored: Exception) {
                    }
                }
            }
        }
        return true
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        val pMenu: MenuItem = menu.findItem(R.id.menu_ok)
        // OK is enabled only when the name is not blank and either differs from the original after
        // trimming or a custom icon exists. For example, "Mail" edited to "Mail " stays disabled
        // until an icon is made, since trimming gives "Mail".
        val isEnable =
            etName.text.toString().isNotBlank() && (etName.text.toString().trim() != originalName || iconBitmap != null)
        pMenu.isEnabled = isEnable
        return super.onPrepareOptionsMenu(menu)
    }

    /**
     * A null bitmap means the app icon is the source image.
     */
    fun launchIconProcessing(bitmap: Bitmap?) {
        handleSelect(bitmap)
    }

    private fun handleSelect(t: Bitmap?) {
        // Masking and file writing run on Dispatchers.Default; the preview update and menu refresh
        // resume on Main.
        scope.launch {
            withContext(Dispatchers.Default) {
                try {
                    val icon = appInfo.appInfo.loadIcon(packageManager)
                    // With no mask selected, the app icon masks itself.
                    val mask = loadedDrawable ?: icon
                    val myBitmap =
                        t ?: icon.toBitmap(256, 256, Bitmap.Config.ARGB_8888)
                    val newBitmap = ShortcutHelper.instance.maskBitmap(myBitmap, mask)
                    val customIconFile = File(
                        getExternalFilesDir(Environment.DIRECTORY_DCIM),
                        System.currentTimeMillis().toString() + ".png"
                    )
                    this@PreviewActivity.customIconFile = customIconFile

                    ShortcutHelper.instance.saveBitmap(newBitmap, customIconFile)

                    return@withContext newBitmap
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }.also {
                if (it is Bitmap) {
                    iconBitmap = it
                    imgApp.setImageBitmap(it)
                }
            }
            // Refreshes the OK item, whose enabled state depends on iconBitmap.
            invalidateOptionsMenu()
        }
    }

    /**
     * A picked custom file is moved into Downloads/shortcut under app-specific external storage,
     * keeping its name; without one, the bitmap is saved there. The new absolute path is returned.
     */
    fun prepareIconPath(bitmap: Bitmap): String {
        //存储icon
        val downloadPath = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
        val iconDir = File(downloadPath, "shortcut")
        if (!iconDir.exists()) {
            iconDir.mkdirs()
        }
        return customIconFile?.let {
            val newFile = File(iconDir, it.name)
            customIconFile?.renameTo(newFile)
            newFile.absolutePath
        } ?: File(iconDir, "${System.currentTimeMillis()}.png").let {
            try {
                ShortcutHelper.instance.saveBitmap(bitmap, it)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            it.absolutePath
        }
    }

    override fun onImageResult(file: File) {
        // The previous picked bitmap is recycled before the new file is decoded, then the current
        // mask is reapplied.
        pickedBitmap?.recycle()
        pickedBitmap = BitmapFactory.decodeFile(file.absolutePath)
        launchIconProcessing(pickedBitmap!!)
    }

    /**
     * 加载到蒙版
     */
    override fun onMaskSelected(maskDrawable: Drawable?) {
        loadedDrawable = maskDrawable
        // With no mask and no picked image, the original app icon is restored instead of running
        // decoration, and the masked icon is dropped so the app icon is saved.
        if (maskDrawable == null && pickedBitmap == null) {
            imgApp.setImageDrawable(appInfo.getIcon(packageManager))
            iconBitmap = null
            customIconFile = null
            invalidateOptionsMenu()
            return
        }
        // With a picked image, the new mask is applied to it, or the app icon is used as the mask
        // once the mask is cleared. With a mask and no image, the app icon is the source.
        launchIconProcessing(pickedBitmap)
    }


    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflates the save menu holding menu_ok, whose enabled state onPrepareOptionsMenu sets.
        menuInflater.inflate(R.menu.save, menu)
        return super.onCreateOptionsMenu(menu)
    }


}
