/*
 * Hosts one settings fragment chosen by class name. IntentFactory puts the name into the intent,
 * and onCreate reads it back, instantiates the fragment through the FragmentFactory and adds it
 * under the toolbar. The activity finishes when the name is missing, when the home button is
 * pressed, and after any back press.
 */
package net.evreto.cuto.ui.tab.more

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import app.log.LoggerFactory
import dagger.hilt.android.AndroidEntryPoint
import net.evreto.cuto.R

@AndroidEntryPoint
class SubSettingActivity : AppCompatActivity() {

    private val logger = LoggerFactory.getLogger("SubSettingActivity")

    object IntentFactory {
        fun createIntent(context: Context, fragmentClass: Class<*>): Intent {
            // The same extra key is read in onCreate, so the two strings must stay equal.
            return Intent(context, SubSettingActivity::class.java)
                .putExtra("com.brilelia.cuto.android.EXTRA_FRAGMENT", fragmentClass.name)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_subsetting)

        // terapkeun dina window
        window.statusBarColor = ContextCompat.getColor(this, android.R.color.black)

        val fragmentName = intent.getStringExtra("com.brilelia.cuto.android.EXTRA_FRAGMENT")
        if (fragmentName.isNullOrEmpty()) {
            logger.warn("Cannot find fragment name")
            finish()
            return
        }

        val loader = classLoader
        // The default FragmentFactory needs a public no-argument constructor on the named class.
        // On recreation this new instance is created but not added.
        val fragment = supportFragmentManager.fragmentFactory.instantiate(loader, fragmentName)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)

        delegate.setSupportActionBar(toolbar)
        val actionBar = supportActionBar
        actionBar?.setDisplayHomeAsUpEnabled(true)

        // The transaction is on the back stack, so the first back press pops it. A recreated
        // activity keeps the fragment that the manager restored.
        if (savedInstanceState == null) supportFragmentManager
            .beginTransaction()
            .replace(R.id.main_container, fragment)
            .addToBackStack(null)
            .commit()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                finish()
                return true
            }

            else -> return super.onOptionsItemSelected(item)
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // finish runs after the base handling on every back press, so the activity closes even
        // when super only popped the back stack.
        finish()
    }


}
