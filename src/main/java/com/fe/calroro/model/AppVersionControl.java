/*
 * Holds one app-version record that Gson maps from JSON, where "release" fills versionName and
 * "processing" fills publishDate. The JSON value "NONE" maps to NO_NEED_TO_UPGRADE, which is also
 * the fallback wherever the upgrade type is missing or cannot be read. getExpression formats all
 * fields as labelled lines.
 */
package com.fe.calroro.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AppVersionControl implements Serializable
{
	private static final long serialVersionUID = 8418368037648994161L;

	public enum UpgradeType
	{
		@SerializedName("RECOMMEND_UPGRADE")RECOMMEND_UPGRADE,
		@SerializedName("FORCE_UPGRADE")FORCE_UPGRADE,
		@SerializedName("NONE")NO_NEED_TO_UPGRADE;

		/**
		 * Goes by constant names, not JSON names: "FORCE_UPGRADE" gives FORCE_UPGRADE, while
		 * "NONE", null or unknown text falls back to NO_NEED_TO_UPGRADE.
		 */
		public static UpgradeType transfer(String value_)
		{
			UpgradeType ret = NO_NEED_TO_UPGRADE;

			try
			{
				ret = UpgradeType.valueOf(value_);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}

			return ret;
		}
	}

	@SerializedName("platform")
	private String platform;
	@SerializedName("release")
	private String versionName;
	@SerializedName("revision")
	private int revision;
	@SerializedName("upgrade")
	private UpgradeType upgrade = UpgradeType.NO_NEED_TO_UPGRADE;
	@SerializedName("description")
	private String description;
	@SerializedName("processing")
	private String publishDate;

	public String getPlatform()
	{
		return platform;
	}
	
	public void setPlatform(String platform_)
	{
		this.platform = platform_;
	}

	public String getVersionName()
	{
		return versionName;
	}

	public int getRevision()
	{
		return revision;
	}

	public UpgradeType getUpgradeType()
	{
		// Replaces a null left by deserialization, so callers always get a value.
		if (null==upgrade)
		{
			upgrade = UpgradeType.NO_NEED_TO_UPGRADE;
		}
		
		return upgrade;
	}
	
	public String getDescription()
	{
		return description;
	}

	public void setDescription(String description_)
	{
		this.description = description_;
	}

	public String getPublishDate()
	{
		return publishDate;
	}

	public String getExpression()
	{
		// Gives one field per line; a null field prints as "null".
		StringBuilder sb = new StringBuilder();
		
		sb.append("Platform:").append(getPlatform()).append("\n");
		sb.append("VersionName").append(getVersionName()).append("\n");
		sb.append("Revision:").append(getRevision()).append("\n");
		sb.append("Upgrade Type:").append(getUpgradeType()).append("\n");
		sb.append("Description:").append(getDescription()).append("\n");
		sb.append("PublishDate:").append(getPublishDate()).append("\n");

		return sb.toString();
	}
}
