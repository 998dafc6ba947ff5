/*
 * List item model holding one title; equal titles give equal instances.
 */
package com.pritelor.multievent.view

data class EventHeaderViewModel(
    val title: String
) : ListItemModel
