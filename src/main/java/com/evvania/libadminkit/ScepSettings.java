package com.evvania.libadminkit;

import app.policy.Resettable;
import app.scheduler.CoreUtils;

import com.dorrarex.components.dto.reflection.Parameter;
import com.evvania.libadminkit.settings.scep.ScepConnectionDto;
import com.evvania.libadminkit.settings.scep.ScepProfileDto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** The SCEP servers and the certificate profiles enrolled through them, as the policy gives them. */
public final class ScepSettings implements HashSerializable, Serializable, Resettable {
    private static final long serialVersionUID = 1L;

    @Parameter(value = "ScepConnectionList", itemType = ScepConnectionDto.class)
    public List<ScepConnectionDto> connections;

    @Parameter(value = "ScepProfileList", itemType = ScepProfileDto.class)
    public List<ScepProfileDto> profiles;

    public ScepSettings() {
        reset();
    }

    @Override
    public void reset() {
        connections = new ArrayList<>();
        profiles = new ArrayList<>();
    }

    @Override
    public byte[] serializeForHash() {
        return CoreUtils.serializeToBytes(this);
    }
}
