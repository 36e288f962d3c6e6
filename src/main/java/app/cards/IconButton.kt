package app.cards

import B5.P_2

import L.N_2
import L.Q_2
import L.W_2

import android.graphics.PorterDuffColorFilter
import android.os.Build

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext

import j0.L_2

import w.O_2

@Composable
public fun IconButton(text:String?,
                      contentDescription:String,
                      size:Float,hasIcon:Boolean,
                      modifier: Modifier,
                      checked:Boolean=false,isToggle:Boolean=false,
                      showTrailing:Boolean=false,onClickListener:()->Unit,
                      onRowClick:(()->Unit)?,onCheckedChange:((Boolean)->Unit)?=null,
                      trailing:(@Composable ()->Unit)?=null) //icon Button
{
       N_2.a(modifier.then(androidx.compose.foundation.layout.g_2.c),H.g_2.a(5),j0.u_2.b) //Дизайн иконки
      {
            // Keyed on all four inputs so the lambda is rebuilt when any of them changes;
            // otherwise a tap would negate a stale checked value.
            val onClick: ()->Unit = remember(isToggle, onCheckedChange, checked, onClickListener)
            {
               {
                  onClickListener.invoke()
                  // The click listener always runs first; a toggle then reports the negation of
                  // the current checked. The caller must feed the new state back through checked,
                  // or every tap reports the same value.
                  if(isToggle)onCheckedChange?.invoke(!checked) //Обработчик нажатий
               }
            }
            // Toggle buttons get no row-click handler, so a tap only goes through onClick.
            Box(androidx.compose.foundation.g_2.b(
                  androidx.compose.foundation.layout.b_2.b(androidx.compose.foundation.layout.g_2.a,size), //UI элемента
                  if(!isToggle)onRowClick else null,
                  onClick),
               d0.a_2.a_3.a) // Выравнивание иконки
         {
             //Изображение внутри кнопки
             y2.n_2.a(text,contentDescription,androidx.compose.foundation.layout.g_2.c,w0.f_2.a_2.a)
             if(hasIcon)
             {    //Если переданный параметр "hasIcon" - true, то отображаем иконку
             val painter = C0.c_2.a(R.drawable.ic_activity) //Иконка активити в виде ресурса
             val context = LocalContext.current
           // From API 29 the filter is built without PorterDuffColorFilter. Older releases wrap a
           // PorterDuffColorFilter with the same colour and mode value 5.
           if(Build.VERSION.SDK_INT>=29)
           { //Актуально для android 10(29 api)
             O_2.a(painter,"",
                    androidx.compose.foundation.c_2.a(Modifier, C0.a_2.a.a(context,R.color.icon_tint), L_2.a)
                 .then(androidx.compose.foundation.layout.g_2.c),
             contentScale=w0.f_2.a_2.e,
             colorFilter=j0.m_2(j0.u_2.f, 5, j0.n_2.a.a(j0.u_2.f, 5))
              )
           }else{
                          O_2.a(painter,"",
                              androidx.compose.foundation.c_2.a(Modifier, C0.a_2.a.a(context,R.color.icon_tint),L_2.a)
                                  .then(androidx.compose.foundation.layout.g_2.c),
                          contentScale=w0.f_2.a_2.e,
                          colorFilter=j0.m_2(j0.u_2.f, 5, PorterDuffColorFilter(W_2.p(j0.u_2.f), j0.c_2.b(5)))) // Цвет иконки
       }
             }// Цвет заднего и переднего рисунка иконки
         // && binds tighter than ||: a toggle always gets this box, while trailing content needs
         // both showTrailing and a non-null trailing.
         if(isToggle||showTrailing&&trailing!=null)
         {
            Box(androidx.compose.foundation.c_2.a(androidx.compose.foundation.layout.g_2.c, W_2.b(0x72000000), L_2.a),d0.a_2.a_3.d)
            { if(isToggle)
                Q_2.a(checked,onCheckedChange,
                  Modifier.align(d0.a_2.a_3.g),
                  colors = P_2.f(W_2.c(0xFFFFFFFF), //Настройки переключателя
                 W_2.c(0xFFFFFFFF),
                  j0.u_2.b))
              else trailing?.invoke()
            }
         }
         }
         }
}
