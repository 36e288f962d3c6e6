package app.cards

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.material.Switch
import androidx.compose.material.SwitchDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import coil.compose.AsyncImage
import net.evreto.cuto.R

/**
 * A wallpaper card: the thumbnail at iconPath cropped to aspectRatio, the lock overlay when
 * locked, and in selection mode (withEdit) a switch that reports the new checked state.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
public fun IconButton(iconPath:String?,
                      contentDescription:String,
                      aspectRatio:Float,locked:Boolean,
                      modifier: Modifier,
                      checked:Boolean=false,withEdit:Boolean=false,
                      endSelectionMode:Boolean=false,onItemClickListener:()->Unit,
                      onLongPressListener:(()->Unit)?,onSelectedListener:((Boolean)->Unit)?=null,
                      content:(@Composable ()->Unit)?=null) //icon Button
{
       Surface(modifier.then(Modifier.fillMaxSize()),RoundedCornerShape(5),Color.Black) //Дизайн иконки
      {
            // Keyed on all four inputs so the lambda is rebuilt when any of them changes;
            // otherwise a tap would negate a stale checked value.
            val onClick: ()->Unit = remember(withEdit, onSelectedListener, checked, onItemClickListener)
            {
               {
                  onItemClickListener.invoke()
                  // The click listener always runs first; a toggle then reports the negation of
                  // the current checked. The caller must feed the new state back through checked,
                  // or every tap reports the same value.
                  if(withEdit)onSelectedListener?.invoke(!checked) //Обработчик нажатий
               }
            }
            // Toggle buttons get no row-click handler, so a tap only goes through onClick.
            Box(Modifier.fillMaxWidth().aspectRatio(aspectRatio).combinedClickable( //UI элемента
                  onLongClick = if(!withEdit)onLongPressListener else null,
                  onClick = onClick),
               contentAlignment = Alignment.TopStart) // Выравнивание иконки
         {
             //Изображение внутри кнопки
             AsyncImage(iconPath,contentDescription,Modifier.fillMaxSize(),contentScale = ContentScale.Crop)
             if(locked)
             {    //Если переданный параметр "hasIcon" - true, то отображаем иконку
             val painter = painterResource(R.drawable.ic_activity) //Иконка активити в виде ресурса
             Image(painter,"",
                    Modifier.background(colorResource(R.color.icon_tint))
                 .then(Modifier.fillMaxSize()),
             contentScale=ContentScale.Inside,
             colorFilter=ColorFilter.tint(Color.White, BlendMode.SrcIn)) // Цвет иконки
             }// Цвет заднего и переднего рисунка иконки
         // && binds tighter than ||: a toggle always gets this box, while trailing content needs
         // both endSelectionMode and a non-null content.
         if(withEdit||endSelectionMode&&content!=null)
         {
            Box(Modifier.fillMaxSize().background(Color(0x72000000)),contentAlignment = Alignment.Center)
            { if(withEdit)
                Switch(checked,onSelectedListener,
                  Modifier.align(Alignment.BottomEnd),
                  colors = SwitchDefaults.colors(checkedThumbColor = Color.White, //Настройки переключателя
                 checkedTrackColor = Color.White,
                  uncheckedThumbColor = Color.Black))
              else content?.invoke()
            }
         }
         }
         }
}
