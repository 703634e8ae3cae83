/*
 * Carries a shield view's progress and state across instance-state saving, on top of the
 * superclass state. The static accessors let other classes read and write the private fields, and
 * each setter returns the value it stored.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import com.evvania.KisShieldView;

public final class ShieldSavedState extends View.BaseSavedState
{
	private float progress;

	public static float setProgress(ShieldSavedState state, float progress)
	{
		return state.progress = progress;
	}

	public static KisShieldView.ShieldState getShieldState(ShieldSavedState state)
	{
		return state.shieldState;
	}

	public static KisShieldView.ShieldState setShieldState(ShieldSavedState state, KisShieldView.ShieldState shieldState)
	{
		return state.shieldState = shieldState;
	}

	public static float getProgress(ShieldSavedState state)
	{
		return state.progress;
	}

	private KisShieldView.ShieldState shieldState;
	public static final Parcelable.Creator<ShieldSavedState> CREATOR = new ShieldSavedStateCreator();

	@Override
	public final void writeToParcel(Parcel parcel, int flags)
	{
		super.writeToParcel(parcel, flags);
		parcel.writeFloat(this.progress);
		// The state is stored as its ordinal, so reordering the ShieldState constants changes how
		// saved parcels decode. shieldState must be non-null when this runs.
		parcel.writeInt(this.shieldState.ordinal());
	}

	public ShieldSavedState(Parcelable superState)
	{
		super(superState);
	}

	ShieldSavedState(Parcel parcel)
	{
		super(parcel);
		this.progress = parcel.readFloat();
		// Reads in the same order as writeToParcel: superclass state, then the float, then the
		// int. An ordinal outside values() throws ArrayIndexOutOfBoundsException.
		this.shieldState = KisShieldView.ShieldState.values()[parcel.readInt()];
	}
}
