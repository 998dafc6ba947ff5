/*
 * Abstract base for ViewModelProvider.Factory implementations; it adds no members.
 */
package app.mvi.viewmodel

import androidx.lifecycle.ViewModelProvider

abstract class ViewModelFactory : ViewModelProvider.Factory {
}
