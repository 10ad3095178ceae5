/*
 * Holds one process-wide object with a slot for each service that modules use of one another.
 * Startup code fills the slots through the setters, and other modules read them through the
 * getters. Every getter except getFrameworkService and its alias getRouterService throws
 * NullPointerException with a registration hint while its slot is null, so each service must be
 * registered before it is first read. No setter rejects null, and calling a setter again replaces
 * the earlier service.
 */
package com.solrino.base.app;

/**
 * Where the app registers, at start, the services its modules use of one another; each getter
 * fails loudly when its service was never registered.
 */
public class ServiceHub {

    private AccountService accountService;

    private ChatService chatService;

    private LoginService loginService;

    private LogCenterApi logCenterService;

    private CommonService commonService;

    private ShareService shareService;

    /**
     * The field is named frameworkService but typed AppNavigator, and it is the only slot whose
     * getter returns null instead of throwing when unset.
     */
    private AppNavigator frameworkService;

    /**
     * Typed FileUriApi but exposed as the permission service through getPermissionService and
     * setPermissionService.
     */
    private FileUriApi permissionService;

    private LiveModuleService liveModuleService;

    private ImModule imModule;

    private PersonModule personModule;

    private VideoModule videoModule;

    private GroupModule groupModule;


    /**
     * Private, so the only instance is the one that Holder creates.
     */
    private ServiceHub() {
    }


    /**
     * The JVM initializes Holder only on the first getInstance call, and class initialization is
     * serialized, so exactly one ServiceHub is built and no explicit locking is needed.
     */
    private static class Holder {
        private static ServiceHub INSTANCE = new ServiceHub();
    }

    public static ServiceHub getInstance() {
        return Holder.INSTANCE;
    }

    public void setFrameworkService(AppNavigator frameworkService) {
        this.frameworkService = frameworkService;
    }

    public void setShareService(ShareService shareService) {
        this.shareService = shareService;
    }

    public void setCommonService(CommonService commonService) {
        this.commonService = commonService;
    }

    public void setLogCenterService(LogCenterApi service) {
        logCenterService = service;
    }

    public void setAccountService(AccountService accountService) {
        this.accountService = accountService;
    }

    /**
     * Throwing here makes a missing registration fail at first use with a message naming the
     * service, rather than as a bare null deep inside the caller.
     */
    public ChatService getChatService() {
        if (chatService == null) {
            throw new NullPointerException("please init base module and register chat service");
        }
        return chatService;
    }

    /**
     * Passing null empties the slot again, after which getChatService throws.
     */
    public void setChatService(ChatService service) {
        chatService = service;
    }

    public AccountService getAccountService() {
        if (accountService == null) {
            throw new NullPointerException("please init base module and register account service");
        }
        return accountService;
    }

    public void setLoginService(LoginService service) {
        loginService = service;
    }

    public LoginService getLoginService() {
        if (loginService == null) {
            throw new NullPointerException("please init base module and register login service");
        }
        return loginService;
    }

    public LogCenterApi getLogCenterService() {
        if (logCenterService == null) {
            throw new NullPointerException("please init base module and register logcenter service");
        }
        return logCenterService;
    }

    public CommonService getCommonService() {
        if (commonService == null) {
            throw new NullPointerException("please init base module and register common service");
        }

        return commonService;
    }

    public ShareService getShareService() {
        if (shareService == null) {
            throw new NullPointerException("please init base module and register share service");
        }

        return shareService;
    }

    public FileUriApi getPermissionService() {
        if (permissionService == null) {
            throw new NullPointerException("please init base module and register permission service");
        }
        return permissionService;
    }

    public void setPermissionService(FileUriApi permissionService) {
        this.permissionService = permissionService;
    }

    public LiveModuleService getLiveModuleService() {
        if (liveModuleService == null) {
            throw new NullPointerException("please init base module and register liveModule service");
        }
        return liveModuleService;
    }

    public void setImModule(ImModule imModule) {
        this.imModule = imModule;
    }

    public ImModule getImModule() {
        if (imModule == null) {
            throw new NullPointerException("please init base module and register im IMModule service");
        }
        return imModule;
    }

    public void setLiveModuleService(LiveModuleService service) {
        this.liveModuleService = service;
    }


    /**
     * There is no null check, so this returns null when setFrameworkService never ran.
     */
    public AppNavigator getFrameworkService() {
        return frameworkService;
    }

    public PersonModule getPersonModule() {
        if (personModule == null) {
            throw new NullPointerException("please init base module and register personModule service");
        }
        return personModule;
    }

    public void setPersonModule(PersonModule service) {
        this.personModule = service;
    }

    public VideoModule getVideoModule() {
        if (videoModule == null) {
            throw new NullPointerException("please init base module and register videoModule service");
        }
        return videoModule;
    }

    public void setVideoModule(VideoModule videoModule) {
        this.videoModule = videoModule;
    }
  
  public GroupModule getGroupModule() {
        if (groupModule == null) {
            throw new NullPointerException("please init base module and register groupModule service");
        }
        return groupModule;
    }

    public void setGroupModule(GroupModule service) {
        this.groupModule = service;
    }

    /**
     * This and the next two getters are aliases of getAccountService: they return the same object
     * and throw the account-service message when it is unregistered.
     */
    public AccountService getUserService() {
        return getAccountService();
    }

    public AccountService getUserManager() {
        return getAccountService();
    }

    public AccountService getAccountManager() {
        return getAccountService();
    }

    /**
     * This and the next three getters all return the common service and throw its message when it
     * is unregistered.
     */
    public CommonService getReportService() {
        return getCommonService();
    }

    public CommonService getPageService() {
        return getCommonService();
    }

    public CommonService getAppManager() {
        return getCommonService();
    }

    public CommonService getRestrictionService() {
        return getCommonService();
    }

    /**
     * Alias of getFrameworkService, so it can return null.
     */
    public AppNavigator getRouterService() {
        return getFrameworkService();
    }
}
