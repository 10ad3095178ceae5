package com.solrino.login;

public class LoginChecker {
}
