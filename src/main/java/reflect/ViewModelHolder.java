/*
 * Exposes a string key and a check against a given ViewModel.
 */
package reflect;

import androidx.lifecycle.ViewModel;

public interface ViewModelHolder<T> extends ReflectMember, ReflectElement {

    String getKey();

    boolean isOwnedBy(ViewModel viewModel);
}
