/*
 * Describes one SCEP connection: a name, a protocol, a URL, a challenge type and a challenge
 * string, each bound to a DTO key by @Parameter. equals and hashCode cover all five fields.
 * serializeForHash passes the whole object to CoreUtils.serializeToBytes, and toString assembles
 * the fields but hands the challenge to SharedHelpers.appendToString.
 */
package com.evvania.libadminkit.settings.scep;

import app.scheduler.CoreUtils;
import app.util.SharedHelpers;

import annotations.DefaultValue;
import annotations.EnumValue;

import com.dorrarex.components.dto.reflection.Parameter;
import com.evvania.libadminkit.HashSerializable;

import java.io.Serializable;
import java.util.Objects;

public final class ScepConnectionDto
  implements HashSerializable, Serializable
{
  private static final long serialVersionUID = 8207434915341418963L;

  @Parameter("ScepConnectionName")
  public String name = "";

  @Parameter("ScepConnectionProtocol")
  public ScepProtocol protocol = ScepProtocol.Ndes;

  @Parameter("ScepConnectionUrl")
  public String scepUrl = "";

  @Parameter("ScepConnectionChallengeType")
  public ChallengeType challengeType = ChallengeType.Static;

  @Parameter("ScepConnectionChallenge")
  public String challenge = "";

  @Override
  public boolean equals(Object obj)
  {
    if (this == obj)
      return true;
    // The exact class match, rather than instanceof, means only another ScepConnectionDto can be
    // equal. The enum fields are compared with == because enum constants are singletons.
    if ((obj == null) || (ScepConnectionDto.class != obj.getClass())) {
      return false;
    }
    ScepConnectionDto scepConnectionDto = (ScepConnectionDto)obj;
    return (Objects.equals(this.name, scepConnectionDto.name)) && (this.protocol == scepConnectionDto.protocol) && (Objects.equals(this.scepUrl, scepConnectionDto.scepUrl)) && (this.challengeType == scepConnectionDto.challengeType) && (Objects.equals(this.challenge, scepConnectionDto.challenge));
  }

  @Override
  public int hashCode()
  {
    return Objects.hash(new Object[] { this.name, this.protocol, this.scepUrl, this.challengeType, this.challenge });
  }

  @Override
  public byte[] serializeForHash()
  {
    return CoreUtils.serializeToBytes(this);
  }

  @Override
  public String toString() {
    // Only the challenge is routed through appendToString together with the closing "'}"; the
    // other fields are appended directly.
    return SharedHelpers.appendToString(new StringBuilder("ScepConnectionDto{name='").append(this.name).append("', protocol=").append(this.protocol)
        .append(", scepUrl='").append(this.scepUrl).append("', challengeType=").append(this.challengeType)
        .append(", challenge='"), this.challenge, "'}");
  }

  public static enum ChallengeType
  {
    @EnumValue(0) None, 
    @DefaultValue
    @EnumValue(1)
    Static, 
    @EnumValue(2) Dynamic;

    private ChallengeType() {
    }
  }

  public static enum ScepProtocol
  {
    @EnumValue(0) Scep, 
    @DefaultValue
    @EnumValue(1)
    Ndes;

    private ScepProtocol() {
    }
  }
}
