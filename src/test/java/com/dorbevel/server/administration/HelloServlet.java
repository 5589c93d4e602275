package com.dorbevel.server.administration;

import java.io.IOException;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The servlet of the web module that the deployment tests deploy.
 */
public class HelloServlet extends HttpServlet
{
  protected void doGet(HttpServletRequest req, HttpServletResponse res) throws IOException
  {
    res.getWriter().print("hello from " + req.getContextPath());
  }
}
