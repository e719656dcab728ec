/*
 * Extends the map SDK's offline-map activity with three changes. onCreate overwrites, by
 * reflection, the grandparent class's needPermissions array with a single storage or media
 * permission chosen by API level, then walks the window's view tree, logging each view and tinting
 * every ImageView black. Leaving by back or closeScr shows a non-cancelable progress dialog, asks
 * WifiStatusObserver to bind the network to Wi-Fi and waits, pauses 400 ms, dismisses the dialog,
 * then finishes or calls the SDK's closeScr. Both paths share the progressDialog field.
 */
package cn.renvofen.mapgd

import android.Manifest
import android.app.ProgressDialog
import android.net.ConnectivityManager
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.view.children
import com.amap.api.maps.offlinemap.OfflineMapActivity
import com.renvofen.common.net.wifi.WifiStatusObserver
import java.lang.reflect.Field
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.EmptyScope
import kotlinx.coroutines.Dispatchers
import unnamed.tintImage

class GaoDeOfflineMapActivity : OfflineMapActivity() {

    /**
     * A view that is not an ImageView fails the cast; the exception is printed and the view left
     * unchanged.
     */
    private fun setImageBlack(view: View){
        try{
            val image = (view as ImageView)
            image.tintImage(android.R.color.black)
        }catch (e: Exception){
            e.printStackTrace()
        }
    }

    /**
     * Recurses depth-first: groups are only logged, while each leaf ImageView is tinted 300 ms
     * later through the decor view's message queue.
     */
    fun logViewTree(view: View){
        if(view is ViewGroup){
            println("======== GaoDeOfflineMapActivity  children1  itemView.id=${view.id}  itemView.class=${view::class.java.simpleName} ")
            for (it in view.children){
                logViewTree(it)
            }
        }else{
            if(view is ImageView){
                window.decorView.postDelayed({
                    setImageBlack(view)
                }, 300)
            }
            println("======== GaoDeOfflineMapActivity  children  itemView.id=${view.id}  itemView.class=${view::class.java.simpleName} ")
        }
    }

    private var progressDialog:ProgressDialog?=null
    override fun onBackPressed() {
        // super.onBackPressed is not called; the activity closes through finish only after the
        // rebind, the delay and the dismiss.
        EmptyScope.instance.launch(Dispatchers.Main) {
            progressDialog = ProgressDialog(this@GaoDeOfflineMapActivity)
            progressDialog?.setCancelable(false)
            progressDialog?.setCanceledOnTouchOutside(false)
            progressDialog?.show()
            val r = WifiStatusObserver.getInstance().changeNetworkBindAndWait(ConnectivityManager.TYPE_WIFI)
            delay(400)
            progressDialog?.dismiss()
            finish()
        }
    }

    override fun closeScr() {
        EmptyScope.instance.launch(Dispatchers.Main) {
            var pg = progressDialog
            // If the dialog from onBackPressed or an earlier closeScr is still showing, the SDK's
            // closeScr runs at once without a second rebind or dialog.
            if(pg!=null && pg.isShowing){
                super.closeScr()
                return@launch
            }

            pg = ProgressDialog(this@GaoDeOfflineMapActivity)
            progressDialog = pg
            pg.setCancelable(false)
            pg.setCanceledOnTouchOutside(false)
            pg.show()
            val r = WifiStatusObserver.getInstance().changeNetworkBindAndWait(ConnectivityManager.TYPE_WIFI)
            delay(400)
            progressDialog?.dismiss()
            super.closeScr()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        println("======  GaoDeOfflineMapActivity   onCreate")
        // Logs every field declared on the grandparent class, the class whose needPermissions
        // field is replaced below.
        this::class.java.superclass?.superclass?.declaredFields?.forEach {
            println("======  GaoDeOfflineMapActivity   Fields  name=${it.name}  it.type.canonicalName=${it.type.canonicalName}")
        }
        val superField = this::class.java.superclass
        val superSuperField = superField?.superclass
        val fields = superSuperField?.declaredFields

        // selectList is null when either superclass or the field array is missing; otherwise it
        // holds the declared fields named needPermissions.
        val selectList = if(superField==null || superSuperField==null || fields==null){
            null
        }else{
            val list = ArrayList<Field>()
            fields.forEach {
                if(it.name=="needPermissions"){
                    list.add(it)
                }
            }
            list
        }

        // Replace the permissions requested by the SDK's activity
        selectList?.forEach {
            println("======  GaoDeOfflineMapActivity  filter  Fields  name=${it.name}")
            // Lets set write the field regardless of its declared visibility.
            it.isAccessible = true
            // API 33 and above gets READ_MEDIA_VIDEO, older levels WRITE_EXTERNAL_STORAGE; the
            // field is then set on this instance to a one-element array.
            val permission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                Manifest.permission.READ_MEDIA_VIDEO
            } else {
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            }
            it.set(this,arrayOf(permission))
        }
        // Walks only the decor view's direct children here; logViewTree handles everything below
        // them.
        val rootView = window.decorView as ViewGroup
        rootView.children.forEach {
            println("======== GaoDeOfflineMapActivity  children  it.id=${it?.id}  it.class=${it::class.java.simpleName} ")
            logViewTree(it)
        }
    }

}
