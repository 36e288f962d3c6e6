package net.evreto.cuto.databinding

import android.view.LayoutInflater
import android.webkit.WebView
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import net.evreto.cuto.R

/** View binding of layout/web_view.xml, written out as the build runs no binding generator. */
class WebViewBinding private constructor(val root: LinearLayout) {
    val toolbar: Toolbar = root.findViewById(R.id.toolbar)!!
    val webView: WebView = root.findViewById(R.id.web_view)!!

    companion object {
        fun inflate(inflater: LayoutInflater) =
            WebViewBinding(inflater.inflate(R.layout.web_view, null, false) as LinearLayout)
    }
}
