/*
 * Builds the JSON command strings sent to the effect renderer for its "Particle" module. Each
 * method puts the module name at the top level and nests an action object, plus the particle type
 * for show and hide, under the content key. The result is serialized to a string.
 */
package com.solrino.uxglview.ForeEffect;

import org.json.JSONObject;

public class UxCmdBuilder {
	
	/**
	 * These keys are shared by every builder method, so changing one renames that key in all
	 * commands.
	 */
	static public String UX_KEY_MODULE = "module";
	static public String UX_KEY_CONTENT = "content";
	static public String UX_KEY_ACTION = "action";
	
	public static  String ShowParticle(int particleType){
		String cmdStr = null;
		//生成JSON对象
		JSONObject cmdObj = new JSONObject();
		// Any exception from put is swallowed, so on failure the string holds only what was added
		// before it.
		try {
			//上层模块名称
			cmdObj.put(UX_KEY_MODULE, "Particle");
			//上层效果和内容
			JSONObject contentObj = new JSONObject();
			{			
				//动作名称
				contentObj.put(UX_KEY_ACTION, "showParticle");
				//参数 particleType
				contentObj.put("particleType", particleType);
			}
			//加入内容对象
			cmdObj.put(UX_KEY_CONTENT, contentObj);
		} catch (Exception e) {
			
		}
		
		//返回JSON字符串
		cmdStr = cmdObj.toString();
		
		return cmdStr;
	}
    
	public static  String HideParticle(int particleType){
		String cmdStr = null;
		//生成JSON对象
		JSONObject cmdObj = new JSONObject();
		try {
			//上层模块名称
			cmdObj.put(UX_KEY_MODULE, "Particle");
			//上层效果和内容
			JSONObject contentObj = new JSONObject();
			{			
				//动作名称
				contentObj.put(UX_KEY_ACTION, "hideParticle");
				//参数 particleType
				contentObj.put("particleType", particleType);
			}
			//加入内容对象
			cmdObj.put(UX_KEY_CONTENT, contentObj);
		} catch (Exception e) {
			
		}
		
		//返回JSON字符串
		cmdStr = cmdObj.toString();
		
		return cmdStr;
	}
	
	/**
	 * Carries no particleType, because the action applies to every particle.
	 */
	public static  String HideAllParticle(){
		String cmdStr = null;
		//生成JSON对象
		JSONObject cmdObj = new JSONObject();
		try {
			//上层模块名称
			cmdObj.put(UX_KEY_MODULE, "Particle");
			//上层效果和内容
			JSONObject contentObj = new JSONObject();
			{			
				//动作名称
				contentObj.put(UX_KEY_ACTION, "hideAllParticles");
			}
			//加入内容对象
			cmdObj.put(UX_KEY_CONTENT, contentObj);
		} catch (Exception e) {
			
		}
		
		//返回JSON字符串
		cmdStr = cmdObj.toString();
		
		return cmdStr;
	}

}
