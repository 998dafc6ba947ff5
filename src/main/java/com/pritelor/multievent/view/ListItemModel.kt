package com.pritelor.multievent.view

/**
 * A row of the multi-event list: a section title or an event.
 */
interface ListItemModel
