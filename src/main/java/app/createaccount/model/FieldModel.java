/*
 * Holds one create-account field's fixed description together with its mutable entered value, and
 * moves both through a Parcel. FieldRepository builds instances from the event setting, the
 * validators read the minimum length and the value, and FieldValidation compares values of fields
 * linked by compare key. The Parcel constructor must read the members in exactly the order
 * writeToParcel writes them; adding a member means adding it at the same position in both.
 */
package app.createaccount.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One field of the create-account form: its key, type, hints, the key of a field it must match,
 * its minimum and maximum lengths (0 for none) and the value entered.
 *
 * @param <T> the value type: String for text and email, Integer for number, PasswordPair for
 *            password, Boolean for bool
 */
public class FieldModel<T> implements Parcelable {

    public enum FieldType {
        text, number, email, password, bool
    }

    private final String key;
    private final FieldType type;
    private final String hintText;
    private final String confirmHintText;
    private final String compareKey;
    private final int minLength;
    private final int maxLength;
    /**
     * The only mutable member: null until setValue is called, and its runtime type is not checked
     * against T.
     */
    private T value;

    public FieldModel(String key, FieldType type, String hintText, String confirmHintText, String compareKey,
                      int minLength, int maxLength) {
        this.key = key;
        this.type = type;
        this.hintText = hintText;
        this.confirmHintText = confirmHintText;
        this.compareKey = compareKey;
        this.minLength = minLength;
        this.maxLength = maxLength;
    }

    /**
     * readValue returns whatever was written, and generic erasure leaves the cast to T unchecked,
     * so a value of the wrong type only fails where it is later used as T.
     */
    @SuppressWarnings("unchecked")
    protected FieldModel(Parcel in) {
        key = in.readString();
        // The type travels as its name(); valueOf throws IllegalArgumentException for a name that
        // no constant has.
        type = FieldType.valueOf(in.readString());
        hintText = in.readString();
        confirmHintText = in.readString();
        compareKey = in.readString();
        minLength = in.readInt();
        maxLength = in.readInt();
        value = (T) in.readValue(FieldModel.class.getClassLoader());
    }

    public String getKey() {
        return key;
    }

    public FieldType getType() {
        return type;
    }

    public String getHintText() {
        return hintText;
    }

    public String getConfirmHintText() {
        return confirmHintText;
    }

    public String getCompareKey() {
        return compareKey;
    }

    public int getMinLength() {
        return minLength;
    }

    public int getMaxLength() {
        return maxLength;
    }

    public T getValue() {
        return value;
    }

    public void setValue(T value) {
        this.value = value;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(key);
        dest.writeString(type.name());
        dest.writeString(hintText);
        dest.writeString(confirmHintText);
        dest.writeString(compareKey);
        dest.writeInt(minLength);
        dest.writeInt(maxLength);
        // writeValue handles String, Integer and Boolean directly and PasswordPair through
        // Serializable, covering every value type listed for T.
        dest.writeValue(value);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The Creator is raw, so restored instances come back as FieldModel without a type argument.
     */
    public static final Creator<FieldModel> CREATOR = new Creator<FieldModel>() {
        @Override
        public FieldModel createFromParcel(Parcel in) {
            return new FieldModel(in);
        }

        @Override
        public FieldModel[] newArray(int size) {
            return new FieldModel[size];
        }
    };
}
