/*
 * Immutable advertisement record with its category, image, link and visit count; equality compares
 * all nine fields.
 */
package com.android.jzbplayer.vo

data class Advertising( val id :String,
                        val categoryId :String,
                        val categoryName:String,
                        val name :String,
                        val img :String,
                        val url :String ,
                        val visitCount :Int ,
                        val createDString:String,
                        val lastModifiedDate:String
)
