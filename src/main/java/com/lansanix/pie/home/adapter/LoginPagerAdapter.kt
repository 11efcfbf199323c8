/*
 * Feeds a two-step login flow to a ViewPager. When the stored language flag is false, it shows a
 * language page and then a login page; otherwise it shows only the login page. Each page is a
 * PagerChild, created lazily per position and cached in childList. attach runs once when a child
 * is created, and createView runs on every instantiateItem. Set the login listener first, because
 * it is copied into each LoginPagerChild only when that child is created.
 */
package com.lansanix.pie.home.adapter

import android.support.v4.view.PagerAdapter
import android.view.View
import android.view.ViewGroup
import com.zenlenix.account.PrefsUtil
import com.lansanix.pie.PiE
import com.lansanix.pie.zzz.home.voice.PagerChild
import com.lansanix.pie.login.LanguageSelectChild
import com.lansanix.pie.login.LoginLanguageCallback
import com.lansanix.pie.login.LoginPagerChild

class LoginPagerAdapter : PagerAdapter() {
    /**
     * Read from preferences once, at construction; later preference changes do not change the page
     * count.
     */
    var isSetLanguage = PrefsUtil.get(PiE.getPieContext(),"key_is_first_set_language",false) as Boolean
    private var listener: LoginLanguageCallback? = null
    var childList = arrayOfNulls<PagerChild>(2)
    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view == obj
    }

    override fun getCount(): Int {
        return if(isSetLanguage) 1 else 2
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        if(childList[position] == null){
            when(position){
                0 ->{
                    if(isSetLanguage){
                        val loginPagerChild = LoginPagerChild()
                        loginPagerChild.setListener(this.listener)
                        childList[position] = loginPagerChild
                    }else{
                        val languageSelectChild = LanguageSelectChild()
                        childList[position] = languageSelectChild

                    }

                }

                1 ->{
                    val loginPagerChild = LoginPagerChild()
                    loginPagerChild.setListener(this.listener)
                    childList[position] = loginPagerChild
                }


            }

            childList[position]?.attach(container)
        }
        // Builds the view on every instantiation while the child object itself is reused from
        // childList.
        return childList[position]!!.createView(container.context)!!
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    /**
     * Only the second page, which exists only when the language was not yet set, is asked to
     * reload.
     */
    fun refreshData(){
        if (childList.size >= 2 && childList[1] != null) {
            childList[1]!!.loadData()
        }

    }

    fun setLoginTypeListener(listener: LoginLanguageCallback?) {
        this.listener = listener
    }
}
